/*
 * Binds one mixed search result list in which each AllPeopleBean wraps either a user result (type
 * 0) or an uploader result (any other type), both drawn with the same row layout. Each branch
 * renders a highlighted nickname, a description with a default line, the follow state on the like
 * button, and an avatar fetched through VideoDownloader and Glide. A token stored per bind in the
 * avatar's tag discards download results that arrive after the row has been rebound.
 */
package com.cysavan.kanshijie.adapter.search;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.AllPeopleBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class AllPeopleAdapter extends BaseMultiItemQuickAdapter<AllPeopleBean, BaseViewHolder> {


    public AllPeopleAdapter(List<AllPeopleBean> data) {
        super(data);
        // Both types map to the same layout. The type only decides which bean convert reads and
        // how following and the logo are shown.
        addItemType(0, R.layout.item_like_up_recycler);
        addItemType(1, R.layout.item_like_up_recycler);

    }

    @Override
    protected void convert(BaseViewHolder helper, AllPeopleBean item) {
        // Type 0 reads getUserBean(); every other type value falls to default and reads
        // getUperBean().
        switch (item.getType()) {
            case 0:
                final SearchUserBean.ItemsBean bean = item.getUserBean();
                final String avatar_file_key = bean.getAvatar_file_key();
                final String bucket_id = bean.getAvatar_bucket_sid();
                // The final empty string guarantees a non-null value for the replaceAll calls
                // below.
                String nickname = bean.getHighlight() != null && bean.getHighlight().getNickname() != null
                        ? bean.getHighlight().getNickname() : bean.getNickname() != null ? bean.getNickname() : "";

                // The search marks matches with em tags, and these become red font tags for
                // Html.fromHtml. For example "a<em>bc</em>" shows "bc" in red. A missing
                // highlight nickname falls back to the plain nickname.
                Spanned nickname_ok = Html.fromHtml(nickname.replaceAll("<em>", "<font color='#EB445A'>")
                        .replaceAll("</em>", "</font>"));


                // Registering these child ids lets taps on the follow button, avatar and info area
                // reach the adapter's item-child click listener, not only the whole-row click.
                helper.addOnClickListener(R.id.likeLayOut);
                helper.addOnClickListener(R.id.imv_head);
                helper.addOnClickListener(R.id.ll_info);
                String description = bean.getIntro();
                final ImageView avatarView = helper.getView(R.id.imv_head);
                final Object bindToken = new Object();
                avatarView.setTag(R.id.imv_head, bindToken);
                helper.setText(R.id.tv_name, nickname_ok);
                View likeButton = helper.getView(R.id.likeLayOut);
                // For users, is_followed drives both views: a followed user hides the add icon and
                // selects the like button. The logo is always hidden in this branch.
                helper.setGone(R.id.add, !bean.isIs_followed());
                likeButton.setSelected(bean.isIs_followed());
                helper.setGone(R.id.logo, false);
                // Only an exactly empty intro is replaced with the default line; any other value
                // is shown as given.
                helper.setText(R.id.tv_desc, "".equals(description) ? "这个人很懒，什么都没留下" : description);
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String tag) {

                    }

                    @Override
                    public void onImageUrlReady(String url, String tag) {
                        if (avatarView.getTag(R.id.imv_head) != bindToken) {
                            return;
                        }
                        Glide.with(KSJApp.getAppContext())
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarView);
                    }
                });
                try {
                    // If download throws, the catch hands the raw file key to Glide as the image
                    // source, and any error from that is swallowed.
                    downloader.download(avatar_file_key, bucket_id + "", "userIcon");
                } catch (Exception e) {
                    try {
                        Glide.with(KSJApp.getAppContext())
                                .load(avatar_file_key)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarView);
                    } catch (Exception e1) {
                    }
                }
                break;

            default:
                final SearchUperBean.ItemsBean bean1 = item.getUperBean();
                final String avatar_file_key1 = bean1.getAvatar_file_key();
                final int bucket_id1 = bean1.getAvatar_bucket_sid();
                final int follow_state1 = bean1.getFollow_state();
                // The highlighted nickname is read inside the try: a null highlight or highlight
                // nickname throws, and the catch shows the plain nickname instead.
                try {
                    bean1.getNickname_highlight();
                    helper.setText(R.id.tv_name, Html.fromHtml(bean1.getHighlight().getNickname().replaceAll("<em>", "<font color='#EB445A'>")
                            .replaceAll("</em>", "</font>")));
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_name,bean1.getNickname());
                }

                helper.setText(R.id.tv_desc, "".equals(bean1.getDescription()) ? "这个人很懒，什么都没留下" : bean1.getDescription());
                helper.addOnClickListener(R.id.likeLayOut);
                helper.addOnClickListener(R.id.imv_head);
                helper.addOnClickListener(R.id.ll_info);
                final ImageView avatarView1 = helper.getView(R.id.imv_head);
                final Object bindToken1 = new Object();
                avatarView1.setTag(R.id.imv_head, bindToken1);
                View likeButton1 = helper.getView(R.id.likeLayOut);
                // Uploaders encode following as follow_state == 1. State 1 hides the add icon and
                // selects the button; any other value, such as 0, shows the add icon. The logo is
                // shown for uploaders only.
                helper.setGone(R.id.add, 1 != follow_state1);
                likeButton1.setSelected(1 == follow_state1);
                helper.setGone(R.id.logo, true);
                VideoDownloader downloader1 = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String tag) {

                    }

                    @Override
                    public void onImageUrlReady(String url, String tag) {
                        if (avatarView1.getTag(R.id.imv_head) != bindToken1) {
                            return;
                        }
                        Glide.with(KSJApp.getAppContext())
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarView1);
                    }
                });

                try {
                    // The int sid becomes decimal text for download, e.g. 42 becomes "42". Failure
                    // is handled the same way as in the user branch.
                    downloader1.download(avatar_file_key1, bucket_id1 + "", "userIcon");
                } catch (Exception e) {
                    try {
                        Glide.with(KSJApp.getAppContext())
                                .load(avatar_file_key1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarView1);
                    } catch (Exception e1) {
                    }
                }
                break;
        }
    }
}
