/*
 * Read-only holder of an upload grant: a token, a file key and the storage space; the space's sid
 * sits one level down and is reached through getBucket().getSid().
 */
package com.cysavan.kanshijie.bean;

/**
 * 名称：BucketTokenBean
 * 作用：上传文件用的存储空间、文件名及上传令牌
 */

public class BucketTokenBean {

    private String upload_token;
    private String file_key;
    private BucketBean bucket;

    public String getUpload_token() {
        return upload_token;
    }

    public String getFile_key() {
        return file_key;
    }

    public BucketBean getBucket() {
        return bucket;
    }

    /**
     * A nested object in the answer; only its sid is kept, and getBucket returns null if it was
     * never set.
     */
    public static class BucketBean {

        private String sid;

        public String getSid() {
            return sid;
        }
    }
}
