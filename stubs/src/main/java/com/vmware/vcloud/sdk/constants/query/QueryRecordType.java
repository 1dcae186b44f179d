// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.sdk.constants.query;

public enum QueryRecordType
{
	/**
	 * This stub has only ADMINVM; the SDK lists many more record types.
	 */
	ADMINVM
}
