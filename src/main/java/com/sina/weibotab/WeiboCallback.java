/*
 * Declares eleven request methods, each taking an int requestCode first and a Callback second,
 * followed by paging and filter arguments. All of them return void.
 */
package com.sina.weibotab;

/**
 * 以请求码和 {@link Callback} 为参数的请求接口。
 */
public interface WeiboCallback {

    /**
     * Has the same parameter list as requestMyFollowersList, so swapping the two compiles
     * silently.
     */
    void requestMyFansList(
            int requestCode,
            Callback listener,
            String uid,
            int page,
            int count,
            int pageType,
            int from1
    );

    /**
     * The parameter order requestCode, listener, page, count, sinceId, maxId matches the call
     * LoadAtMeTimelineTask makes to weibo.requestAtMeTimeline.
     */
    void requestAtMeTimeline(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

    void requestFriendsTimeline(
            int requestCode,
            Callback listener,
            String groupId,
            int feature,
            int page,
            int count,
            String sinceId,
            String maxId);

    /**
     * Unlike the timeline methods, count comes before sinceId and maxId, and page comes last;
     * mixing up the int positions still compiles.
     */
    void requestMessageList(
            int requestCode,
            Callback listener,
            String uid,
            int count,
            int appcode,
            String sinceId,
            String maxId,
            int page
    );

    void requestMyFollowersList(
            int requestCode,
            Callback listener,
            String uid,
            int page,
            int count,
            int pageType,
            int from1
    );

    void requestMyTimeline(
            int requestCode,
            Callback listener,
            String uid,
            int page,
            int count,
            int feature
    );

    void requestCommentsAtMe(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

    /**
     * The last parameter is an int named id, not a since or max string like the timeline methods
     * take.
     */
    void requestMyFavTimeline(
            int requestCode,
            Callback listener,
            int page,
            int count,
            int id
    );

    /**
     * Takes count before page, the reverse of the other paged methods, and all four trailing
     * parameters are ints, so a swapped order still compiles.
     */
    void requestMessageUserList(
            int requestCode,
            Callback listener,
            int count,
            int page,
            int type,
            int pageType
    );

    void requestCommentsByMe(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

    void requestCommentsToMe(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

}
