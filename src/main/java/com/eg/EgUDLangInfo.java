package com.eg;

/**
 * Display names of one language for the analytics service; the lookups of EgMappingInfo.
 */
public class EgUDLangInfo extends EgMappingInfo
{
	/**
	 * The language is passed unchanged to EgMappingInfo, and every lookup comes from there.
	 */
	public EgUDLangInfo(String language)
	{
		super(language);
	}
}
