package com.zenrero.monitor;

/**
 * The mapping of components to the users who may see them, as the monitor pages use it. The
 * reporter only creates one before it reads a user's components; the users' components
 * themselves come from com.zenrero.User.
 */
public class EgComponentUserMappingBean
{
}
