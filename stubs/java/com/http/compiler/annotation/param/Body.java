/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.compiler.annotation.param;

import java.lang.annotation.*;

@Target(ElementType.PARAMETER) @Retention(RetentionPolicy.SOURCE)
public @interface Body {}
