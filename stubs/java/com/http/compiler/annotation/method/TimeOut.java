/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.compiler.annotation.method;

import java.lang.annotation.*;

@Target(ElementType.METHOD) @Retention(RetentionPolicy.SOURCE)
public @interface TimeOut { int value(); }
