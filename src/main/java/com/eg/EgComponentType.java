/*
 * Defines the text keys for component types as public String constants, so code can name a type by
 * a Java identifier instead of repeating the literal. The key is the string value, not the field
 * name, and the two often differ in case, prefix or wording. A case-sensitive comparison such as
 * String.equals matches only the exact value. Each field is set from a literal, so it is a
 * compile-time constant that gets copied into every class that reads it, and a changed value
 * reaches those classes only after they are recompiled.
 */
package com.eg;

/**
 * Holds only static final fields and no methods, so there is no per-instance state and no setup
 * order. Any class can read a constant directly without creating an object.
 */
public class EgComponentType 
{ 
     public static final String NGINX_SERVER= "NginxServer";
     /**
      * A Java identifier cannot begin with a digit, so the field name moves the number after the
      * letters, while the value keeps its leading digit, "3Com_core_builder". Match on the value,
      * not on a name rebuilt from the field.
      */
     public static final String COM3_CORE_BUILDER= "3Com_core_builder";
     public static final String ACTIVEDIRECTORY_SERVER= "ActiveDirectory_server";
     public static final String AD_CLUSTER_SERVICE= "AD_cluster_service";
     public static final String AGATE_SERVER= "AGate_server";
     public static final String AIX_SERVER= "AIX_server";
     public static final String ALCATEL_SWITCH= "Alcatel_switch";
     public static final String APACHE_WEB_SERVER= "Apache_web_server";
     public static final String APC_UPS= "APC_Ups";
     public static final String AS400_SERVER= "AS400_server";
     public static final String ASP_DOTNET_SERVER= "Asp_DotNet_server";
     public static final String BACKUP_SQL_SERVER= "Backup_sql_server";
     public static final String BIZTALK_SERVER= "BizTalk_server";
     public static final String BLACKBERRY_SERVER= "BlackBerry_server";
     public static final String BES_SERVER= "BES_server";
     public static final String BROCADE_SAN_SWITCH= "Brocade_SAN_switch";
     public static final String CACHE_DB_SERVER= "Cache_db_server";
     public static final String CHECKPOINT_SERVER= "CheckPoint_server";
     public static final String CISCOCAT_SWITCH= "CiscoCat_switch";
     public static final String CISCO_CSS_SERVER= "Cisco_CSS_server";
     public static final String CISCO_PIX= "Cisco_pix";
     public static final String CISCO_ROUTER= "Cisco_router";
     public static final String CISCO_SAN_SWITCH= "Cisco_san_switch";
     public static final String CISCO_VPN= "Cisco_VPN";
     public static final String CAG_LINUX_SERVER= "CAG_linux_server";
     public static final String CITRIX_AG_SERVER= "Citrix_AG_server";
     public static final String CITRIX_LICENSE_SERVER= "Citrix_license_server";
     /**
      * The values "Citrix_MF" and "Citrix_MF_XP" differ only by the trailing "_XP". A prefix test
      * such as startsWith("Citrix_MF") would match both, so compare whole values to tell them
      * apart.
      */
     public static final String CITRIX_MF= "Citrix_MF";
     public static final String CITRIX_MF_XP= "Citrix_MF_XP";
     public static final String CITRIX_SEC_GWY= "Citrix_Sec_Gwy";
     public static final String CITRIX_STA= "Citrix_STA";
     public static final String CITRIX_NFUSE_SERVER= "Citrix_Nfuse_server";
     public static final String CITRIX_SERVER= "Citrix_server";
     public static final String XEN_DESKTOP_SERVER= "Xen_desktop_server";
     public static final String XEN_VIRTUAL_SERVER= "Xen_virtual_server";
     public static final String CITRIX_XP_FARM= "Citrix_XP_farm";
     public static final String CLIENT_DESKTOP= "Client_desktop";
     public static final String CFUSION_SERVER= "CFusion_server";
     public static final String COMPLUS_SERVER= "COMPlus_server";
     public static final String COYOTE_EQUALIZER= "Coyote_equalizer";
     /**
      * Two separate DB2 keys exist, "IBM_Db2_server" and "Db2_server", and later "Db2_DPF_Server"
      * with a capital S. Each is its own string, so code that must treat them alike has to list
      * every one.
      */
     public static final String IBM_DB2_SERVER= "IBM_Db2_server";
     public static final String DB2_SERVER= "Db2_server";
     public static final String DHCP_SERVER= "Dhcp_server";
     public static final String DNS_SERVER= "Dns_server";
     public static final String WINDOMAIN_CONTROLLER= "WinDomain_controller";
     public static final String DOMINO_APP_SERVER= "Domino_app_server";
     public static final String DOMINO_MAIL_SERVER= "Domino_mail_server";
     public static final String EDIRECTORY_NETWARE_SERVER= "EDirectory_netware_server";
     public static final String EDIRECTORY_SERVER= "EDirectory_server";
     public static final String EMULATED_CLIENT= "Emulated_client";
     public static final String ENDECA_SERVER= "Endeca_server";
     public static final String EVENTLOG_SERVER= "EventLog_server";
     /**
      * The older exchange keys begin with "XChange" or "XChgMsgr", while the role keys just below
      * begin with "Exchange_". A single prefix check will therefore not cover every exchange type.
      */
     public static final String XCHANGE_SERVER= "XChange_server";
     public static final String XCHANGE2007_SERVER= "XChange2007_server";
     public static final String XCHANGE2010_SERVER= "XChange2010_server";
     public static final String EXCHANGE_CLIENT_ACCESS= "Exchange_client_access";
     public static final String EXCHANGE_EDGE_TRANSPORT= "Exchange_edge_transport";
     public static final String EXCHANGE_HUB_TRANSPORT= "Exchange_hub_transport";
     public static final String XCHANGE55_SERVER= "XChange55_server";
     public static final String XCHANGE_CLUSTER_SERVICE= "XChange_cluster_service";
     public static final String EXCHANGE_MAILBOX= "Exchange_mailbox";
     public static final String XCHGMSGR_SERVER= "XChgMsgr_server";
     public static final String EXTERNAL_AD_SERVER= "External_AD_server";
     public static final String EXTERNAL_DNS_SERVER= "External_dns_server";
     public static final String EXTERNAL_EXCHANGE_SERVER= "External_exchange_server";
     public static final String EXTERNAL_MAIL_SERVER= "External_mail_server";
     public static final String EXTERNAL_ORACLE_SERVER= "External_oracle_server";
     public static final String EXTERNAL_WEB_SERVER= "External_web_server";
     public static final String F5_BIGIP_SERVER= "F5_BigIp_server";
     public static final String F5TRAFFICMANAGER= "F5TrafficManager";
     public static final String FC_SWITCH= "FC_Switch";
     public static final String FIORANOMQ_SERVER= "FioranoMQ_server";
     public static final String FORTIGATE_FIREWALL= "Fortigate_firewall";
     public static final String FTP_SERVER= "Ftp_server";
     public static final String GENERIC_SERVER= "Generic_server";
     public static final String HITACHIMODULARSAN= "HitachiModularSan";
     public static final String HITACHIUSPSAN= "HitachiUSPSan";
     public static final String HP_BLADE_SERVER= "Hp_Blade_server";
     public static final String HPEVASTORAGE= "HpEvaStorage";
     public static final String HPUX_SERVER= "HPUX_server";
     public static final String HYPERV_SERVER= "Hyperv_server";
     public static final String HYPERV_VDI_SERVER= "HyperV_VDI_server";

     public static final String IIS_SSL_SERVER= "IIS_ssl_server";

     public static final String IIS_WEB_SERVER= "IIS_web_server";

     public static final String INFORMIX_SERVER= "Informix_server";
     public static final String ISAPROXY_SERVER= "Isaproxy_server";
     public static final String JAVA_VIRTUAL_MACHINE= "Java_virtual_machine";

     public static final String JBOSS_SERVER= "JBoss_server";

     public static final String JRUN_SERVER= "JRun_server";

     public static final String JUNIPER_DX_NODE= "Juniper_dx_node";

     public static final String JUNIPER_SA_NODE= "Juniper_sa_node";

     public static final String LDAP_SERVER= "Ldap_server";
     public static final String LEOSTREAM_SERVER= "Leostream_server";
     public static final String LINUX_SERVER= "Linux_server";
     public static final String LOCAL_DIRECTOR= "Local_director";
     public static final String MAIL_SERVER= "Mail_server";
     public static final String MAXDB_SERVER= "MAXDB_server";

     public static final String MSDYNAMICS_AX= "MSDynamics_AX";
     public static final String MS_FILE_SERVER= "MS_file_server";
     public static final String MS_FTP_SERVER= "MS_ftp_server";

     public static final String MSMQ_SERVER= "Msmq_server";

     public static final String MS_PRINT_SERVER= "MS_print_server";
     public static final String MS_PROXY_SERVER= "MS_proxy_server";
     public static final String MS_RADIUS_SERVER= "MS_radius_server";

     public static final String MS_RAS_SERVER= "MS_ras_server";

     public static final String SMS_SERVER= "Sms_server";
     public static final String MS_SQL_SERVER= "MS_sql_server";
     public static final String MTS_SERVER= "MTS_server";

     public static final String VIRTUAL_SERVER= "Virtual_server";

     public static final String MYSQL_SERVER= "MySql_server";
     public static final String NETAPP_FILER= "NetApp_Filer";

     public static final String NETAPP_NETCACHE= "NetApp_NetCache";

     /**
      * Two keys differ here, "Netscaler" and "Citrix_NetScaler", and the capital S sits in only
      * one of them. A case-sensitive comparison against one value never matches the other.
      */
     public static final String NETSCALER= "Netscaler";
     public static final String NAS_SERVER= "Nas_server";
     public static final String NSDIRECTORYSERVER= "NsDirectoryServer";
     public static final String NETSCREEN= "Netscreen";
     public static final String NETWARE_SERVER= "Netware_server";
     public static final String NETWARE_GWIA= "Netware_GwIa";
     public static final String NETWARE_GWMTA= "Netware_GwMta";
     public static final String NETWARE_GWPOA= "Netware_GwPoa";
     public static final String NETWARE_GWWEB= "Netware_GwWeb";
     public static final String NETWORK_NODE= "Network_node";
     public static final String NFSSOL_CLIENT= "NFSsol_client";
     public static final String NFSSOL_SERVER= "NFSsol_server";
     public static final String O9IAS= "O9ias";
     public static final String VMS_SERVER= "VMS_server";

     public static final String ORA_APP_SERVER= "Ora_App_server";

     public static final String ORACLE_CLUSTER_SERVICE= "Oracle_cluster_service";

     public static final String ORACLE_SERVER= "Oracle_server";
     public static final String ORACLE_FORMS9I= "Oracle_Forms9i";
     public static final String ORA_HTTP_SERVER= "Ora_Http_server";

     public static final String ORION_SERVER= "Orion_server";

     public static final String PRINTER= "Printer";
     /**
      * The value starts with a lowercase letter, "pSeries_server", unlike most values here. Code
      * that compares with equals, or sorts values by character code, sees it differently from the
      * capitalized keys.
      */
     public static final String PSERIES_SERVER= "pSeries_server";
     public static final String QMAIL_SERVER= "Qmail_server";
     public static final String RADIUS_SERVER= "Radius_server";
     public static final String SAP_R3_SERVER= "SAP_R3_server";

     public static final String SAPWAS_SERVER= "SAPWAS_server";
     public static final String SHAREPOINT_SERVER= "Sharepoint_server";
     public static final String SIEBEL_APP_SERVER= "Siebel_App_server";
     public static final String SIEBEL_GWY_SERVER= "Siebel_Gwy_server";
     public static final String SIEBEL_WEB_SERVER= "Siebel_Web_server";
     public static final String SILVERSTREAM_SERVER= "SilverStream_server";

     public static final String SM_1VIEW_SERVER= "SM_1view_server";

     public static final String SMPOLICYSERVER= "SMPolicyServer";
     public static final String SNMP_GENERIC_SERVER= "Snmp_generic_server";
     public static final String SOLARIS_SERVER= "Solaris_server";
     public static final String LDOMS_SERVER= "Ldoms_server";
     public static final String SOLARIS_VIRTUAL_SERVER= "Solaris_virtual_server";
     public static final String SQL_CLUSTER_SERVICE= "Sql_cluster_service";
     
     public static final String SSL_WEB_SERVER= "Ssl_web_server";

     public static final String SUN1_APP_SERVER= "Sun1_App_server";

     public static final String SUN1_MSG_SERVER= "Sun1_msg_server";

     public static final String SUN_WEB_SERVER= "Sun_Web_Server";

     public static final String SUNRAY_SERVER= "SunRay_server";

     /**
      * "Sybase_server" and "SybaseDb_Server" are separate keys, and they also differ in the case
      * of "Server". A value typed by hand with the other casing fails an equals check.
      */
     public static final String SYBASE_SERVER= "Sybase_server";

     public static final String SYBASEDB_SERVER= "SybaseDb_Server";

     public static final String SYSLOG_SERVER= "Syslog_server";

     public static final String TCP_SERVER= "Tcp_server";

     public static final String TERMINAL_SERVER= "Terminal_server";

     public static final String TIBCOEMS= "TibcoEMS";
     public static final String TOMCAT_SERVER= "Tomcat_server";
     public static final String TP_SERVER= "Tp_server";

     public static final String TUX_DOMAIN_SERVER= "Tux_domain_server";

     public static final String UPS_SERVER= "Ups_server";

     /**
      * The space before the equals sign is layout only. The value is exactly "VCenter_cluster",
      * with no surrounding whitespace.
      */
     public static final String VCENTER_CLUSTER = "VCenter_cluster";
     public static final String VERITAS_SERVER= "Veritas_server";

     public static final String VLB_SERVER= "Vlb_server";

     /**
      * Three ESX-related values follow different spelling patterns: "Vmware_esx_server" here and
      * "VmEsx_i_server" further down. Each needs its own comparison.
      */
     public static final String VMWARE_ESX_SERVER= "Vmware_esx_server";
     public static final String VIRTUAL_CENTER= "Virtual_center";
     public static final String VMWARE_VDI_SERVER= "Vmware_vdi_server";

     public static final String VDM_SERVER= "Vdm_server";

     public static final String VOYAGERFE_SERVER= "VoyagerFE_server";

     /**
      * The "_i_" in these two values is part of the key text and must be kept character for
      * character. It is not a separator that code may strip.
      */
     public static final String VMESX_I_SERVER = "VmEsx_i_server";
     public static final String VMVDI_I_SERVER = "VmVdi_i_server";

     public static final String WAP_GATEWAY= "Wap_gateway";
     public static final String WEB_SERVER= "Web_server";
     public static final String WEBLOGIC_SERVER= "WebLogic_server";
     public static final String WEBLOGIC6X_SERVER= "WebLogic6x_server";
     /**
      * "IBM_WAS_server" and "WebSphere_server" are distinct keys, so a check for one does not
      * cover the other.
      */
     public static final String IBM_WAS_SERVER= "IBM_WAS_server";
     public static final String WEBSPHERE_SERVER= "WebSphere_server";
     public static final String IBM_MQ_SERVER= "IBM_MQ_server";
     public static final String WINDOWS_SERVER= "Windows_server";
     public static final String WINDNS_SERVER= "WinDns_server";
     public static final String WIN_GENERIC_SERVER= "Win_generic_server";
     public static final String WIN_GWIA= "Win_GwIa";
     public static final String WIN_GWMTA= "Win_GwMta";
     public static final String WIN_GWPOA= "Win_GwPoa";
     public static final String WIN_GWWEB= "Win_GwWeb";
     public static final String WINS_SERVER= "Wins_server";

     public static final String WINDOWS_CLUSTER= "Windows_cluster" ;

     public static final String XEN_DDC_SERVER= "Xen_DDC_server";

     public static final String CITRIX_XENDESKTOP_SERVER = "Citrix_XenDesktop_server";
     
     /**
      * The value is all lowercase, "hmc_server", even though the field name is upper case. The
      * lowercase text is what callers receive.
      */
     public static final String HMC_SERVER = "hmc_server"; 
     
     public static final String CISCO_UCS_SERVER = "Cisco_UCS_server"; 
     
     public static final String AWS_EC2_CLOUD = "AWS_EC2_Cloud";
     
     public static final String AWS_EC2_REGION = "AWS_EC2_Region";

     /**
      * This value is written "VMware_View_server", while the later view keys use "VMWareView_"
      * with a capital W and no underscore. Example: "VMware_View_server".startsWith("VMWareView_")
      * is false.
      */
     public static final String VMWARE_VIEW_SERVER = "VMware_View_server";
     
     public static final String CITRIX_PS_SERVER = "Citrix_PS_server";
     
     public static final String CLARIION_SAN_SERVER= "Clariion_san_server";

     /**
      * The value keeps its own mixed case, "EQLLogic", which differs from the field name's
      * all-capitals spelling.
      */
     public static final String EQLLOGIC     = "EQLLogic";
     
     public static final String DB2_DPF_SERVER = "Db2_DPF_Server";
     
     public static final String BLUECOAT_AV    = "BlueCoat_AV";
     
     public static final String ASYNCOSMAIL    = "AsyncosMail";

     public static final String XUPS_SERVER    = "Xups_Server";
     
     public static final String CISCO_ASA    = "Cisco_ASA";
     
     public static final String GLASSFISH_SERVER    = "GlassFish_server";
     
     public static final String CITRIX_NETSCALER    = "Citrix_NetScaler";
     
     /**
      * As with the "3Com" key, the field name spells out TWO_X because an identifier cannot start
      * with a digit. The values still begin with "2X".
      */
     public static final String TWO_X_PUBLISHINGAGENT_SERVER = "2XPublishingAgent_server";
     
     public static final String TWO_X_SERVER = "2X_Server";

     public static final String TWO_X_WEBPORTAL  = "2X_Webportal"; 

     public static final String REDHAT_LINUX_HPV = "Redhat_linux_hpv"; 

     public static final String REDHAT_LINUX_MGR = "Redhat_linux_mgr";
     
     public static final String REDHAT_LINUX_VDI = "Redhat_linux_vdi";


     public static final String CITRIX_XCXENDESKTOP_SERVER = "Citrix_XcXenDesktop_server";     

     public static final String KVM_SERVER = "KVM_server";
     
     public static final String KVM_VDI_SERVER = "KVM_vdi_server";

     public static final String CITRIX_XCXENAPP_SERVER = "Citrix_XcXenApp_server";

     public static final String DOCKER_SERVER = "Docker_server";
     
     /**
      * Several view keys share the "VMWareView_" prefix here and below. The composer key's value
      * ends in "_composer", not "_server", so code that appends "_server" to a prefix would not
      * reproduce it.
      */
     public static final String VMWAREVIEW_RDS = "VMWareView_RDS"; 
     
     public static final String CITRIX_STOREFRONT_SERVER = "Citrix_StoreFront_server";

     public static final String TERMINAL_LICENSING_SERVER= "TerminalLicensing_server";

     public static final String VMWAREVIEW_SECURITY_SERVER= "VMWareView_Security_server";

     public static final String VMWAREVIEW_IDENTITY_SERVER= "VMWareView_Identity_server";


     public static final String CITRIX_XCXENDESKTOP_SITE= "Citrix_XcXenDesktop_Site";

     public static final String VMWAREVIEW_COMPOSER_SERVER= "VMWareView_composer";

    /**
     * The field name says HORIZON, but the value uses the shorter text "Hrzn_Access_Gateway". Only
     * that text matches.
     */
    public static final String HORIZON_ACCESS_GATEWAY ="Hrzn_Access_Gateway";
    
    public static final String POSTGRES = "PostGres";
    
	public static final String MARIA_SERVER ="Maria_server";
	
	public static final String SAP_HANA ="SAP_HANA";
	
	/**
	 * The field name ends in PRISM, but the value is "Nutanix_Cluster". Look up by the value when
	 * searching stored keys.
	 */
	public static final String NUTANIX_PRISM = "Nutanix_Cluster";
	
	/**
	 * The two Acropolis keys differ only by the "_Vdi" suffix: "Nutanix_Acropolis_Vdi" versus
	 * "Nutanix_Acropolis". startsWith("Nutanix_Acropolis") is true for both.
	 */
	public static final String NUTANIX_VDI_SERVER ="Nutanix_Acropolis_Vdi";
	
	public static final String NUTANIX_SERVER = "Nutanix_Acropolis";
	
	public static final String REDIS_SERVER = "Redis_server";
	
	public static final String MONGO_SERVER = "Mongo_server";
	
	public static final String ORACLE_VM_MANAGER = "Oracle_vm_mgr";
	
	public static final String ORACLE_VM_SERVER = "Oracle_vm_server";
    
	public static final String WEM_SERVER = "WEM_Server";
	
	/**
	 * These values have no "_server" suffix: "WildFly" and "IBMWLP". Code that builds a key by
	 * appending "_server" to a product name will not reach them.
	 */
	public static final String WILDFLY_SERVER = "WildFly";
	
	public static final String JBOSS_AS_SERVER = "JBoss_AS_server";
	
	public static final String IBMWLP_SERVER = "IBMWLP";
	
	public static final String APP_VOLUME_MANAGER = "App_Volume_Manager";
	
	/**
	 * The field names start with XCHANGE2013, but the values start with "Exchange2013_". Example:
	 * XCHANGE2013_MAILBOX equals "Exchange2013_mailbox", not "XChange2013_mailbox".
	 */
	public static final String XCHANGE2013_INTEGRATED = "Exchange2013_integrated";
	 
	public static final String XCHANGE2013_MAILBOX = "Exchange2013_mailbox";
	
	public static final String XCHANGE2013_CLIENT_ACCESS = "Exchange2013_client_access";
	
	/**
	 * "MS_sql_cluster" is separate from "Sql_cluster_service" declared earlier, and the two share
	 * no common prefix.
	 */
	public static final String MS_SQL_CLUSTER_SERVER = "MS_sql_cluster";
	
	public static final String CITRIX_XDCLOUD_CONNECTOR = "Citrix_XDCloud_connector";
	
	/**
	 * The field name says CONTROLLER, but the value ends in "Cloud_Site". Only the value text
	 * identifies the type.
	 */
	public static final String CITRIX_CLOUD_CONTROLLER = "Citrix_Cloud_Site";
	
	/**
	 * The value starts with a lowercase "e", "eG_Manager". An equals check against "EG_Manager"
	 * returns false.
	 */
	public static final String EG_MANAGER = "eG_Manager";
	
	/**
	 * This is the last constant. A new type is added as another public static final String with a
	 * value not used by any other field here, because two fields holding the same text could not
	 * be told apart by value.
	 */
	public static final String ATLASSIAN_CONFLUENCE = "Atlassian_Confluence";


}
