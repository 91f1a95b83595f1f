// Stand-in for the base framework's TenantException.
package com.lc.ibps.base.db.tenant.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class TenantException extends BaseException {
	public TenantException(Throwable cause) {
		super(cause);
	}
}
