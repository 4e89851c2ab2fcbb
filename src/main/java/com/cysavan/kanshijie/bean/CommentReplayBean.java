/*
 * Class with no members; it carries no data.
 */
package com.cysavan.kanshijie.bean;

public class CommentReplayBean {

}
