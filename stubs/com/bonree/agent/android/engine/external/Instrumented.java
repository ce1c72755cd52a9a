// Stand-in for Bonree's @Instrumented: marks a class its APM plugin traced.
package com.bonree.agent.android.engine.external;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Instrumented {
}
