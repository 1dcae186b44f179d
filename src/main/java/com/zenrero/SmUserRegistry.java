package com.zenrero;

import java.util.Hashtable;
import java.util.Map;

/**
 * On a super manager, the user data each managed manager sends, by manager key: its users,
 * roles, user-role pairs, user elements, user profiles and role data.
 */
public class SmUserRegistry
{
	/**
	 * Hashtable synchronizes each call and rejects null keys and values with NullPointerException.
	 */
	public static Map UserMap = new Hashtable();
	public static Map RoleMap = new Hashtable();
	public static Map UserRoleMap = new Hashtable();
	public static Map UserElementsMap = new Hashtable();
	public static Map UserProfileMap = new Hashtable();
	public static Map RoleDataMap = new Hashtable();
}
