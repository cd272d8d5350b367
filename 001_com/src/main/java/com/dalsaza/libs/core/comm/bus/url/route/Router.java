package com.dalsaza.libs.core.comm.bus.url.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The public route name of an activity: scheme://&lt;value&gt;?k=v opens it with the parameters as
 * extras (see UrlRoute).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String value();
}
