// Stand-in for ActiveAndroid's @Column annotation (library not served): marks a field of a
// com.activeandroid.Model subclass as a column of its table, under the given name.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
  /**
   * No default here; ActiveAndroid's name defaults to the field name.
   */
  String name();
}
