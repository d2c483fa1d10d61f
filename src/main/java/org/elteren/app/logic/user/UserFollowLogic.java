/*
 * Lists the ids of users that a given user follows. The accessor returns follow rows paged by the
 * supplied Index, and each row is reduced to the followed user's id in the order returned.
 */
package org.elteren.app.logic.user;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.accessor.db.UserFollowAccessor;
import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;
import org.springframework.stereotype.Component;

@Component
public class UserFollowLogic {

    public List<Long> getFollowingUserIdList(long followerUserId, Index index) {
        UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
        List<UserFollow> userFollowList = userFollowAccessor.findFollowingsByFollowerUserId(followerUserId, index);
        List<Long> result = new ArrayList<>();
        for (UserFollow userFollow : userFollowList) {
            result.add(userFollow.getFollowingUser().getId());
        }
        return result;
    }

}
