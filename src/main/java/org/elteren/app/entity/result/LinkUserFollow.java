/*
 * Pairs two users in a follow relation, the followed user and the follower, each held as a
 * LinkUser with plain getters and setters.
 */
package org.elteren.app.entity.result;

public class LinkUserFollow {

    private LinkUser followingUser;
    private LinkUser followerUser;

    public LinkUser getFollowingUser() {
        return followingUser;
    }
    public void setFollowingUser(LinkUser followingUser) {
        this.followingUser = followingUser;
    }
    public LinkUser getFollowerUser() {
        return followerUser;
    }
    public void setFollowerUser(LinkUser followerUser) {
        this.followerUser = followerUser;
    }
}
