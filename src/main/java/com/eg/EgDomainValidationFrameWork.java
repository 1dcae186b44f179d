package com.eg;

import java.util.ArrayList;

/**
 * Implementations collect results internally; the getters return them after validateADCredentials
 * runs.
 */
public interface EgDomainValidationFrameWork{

    /** 
    * Validates the domain credentials against the given domain.
    */   
    public void validateADCredentials(boolean autoDiscover,String domainName) ;
    /** 
    * Translates the collected errors into error descriptions and responses.
    */   
    public void setADErrorResult(ArrayList errors) ;
    /** 
    * Returns the list of error descriptions.
    */
    public ArrayList getADErrorResult() ;
    /** 
    * Returns the list of validation responses.
    */
    public ArrayList getADResponse() ;
}
