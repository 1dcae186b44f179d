// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.sdk;

import com.vmware.vcloud.sdk.constants.query.ExpressionType;
import com.vmware.vcloud.sdk.constants.query.QueryAdminVMField;

public class Expression
{
	private final QueryAdminVMField field;
	private final String value;
	private final ExpressionType type;

	public Expression(QueryAdminVMField field, String value, ExpressionType type)
	{
		this.field = field;
		this.value = value;
		this.type = type;
	}
}
