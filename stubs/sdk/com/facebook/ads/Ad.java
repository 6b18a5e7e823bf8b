package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ad type: every ad of the stand-in is one, and
 * the listeners receive it. The adapters read nothing from it.
 */
public interface Ad
{
}
