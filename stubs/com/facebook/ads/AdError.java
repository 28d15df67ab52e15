// Stand-in for Facebook Audience Network (com.facebook.ads.AdError): the error type its listeners receive.
package com.facebook.ads;

/**
 * Has no members, unlike Audience Network's AdError, which offers getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
