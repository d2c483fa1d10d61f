/*
 * Binds the shared result converter to the CommonApiEntityResult type by passing its class to the
 * superclass.
 */
package org.elteren.app.util;

import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.util.LinkCommonApiResultConverter;

public class ApiResultConverter extends LinkCommonApiResultConverter<CommonApiEntityResult> {

    public ApiResultConverter() {
        super(CommonApiEntityResult.class);
    }

}
