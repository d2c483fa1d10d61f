/*
 * Requires implementers to expose an update date and a popularity count.
 */
package org.elteren.app.entity.result;

import java.util.Date;

public interface LinkPreferable {

    public Date getUpdateDate();
    public int getPopularity();
}
