/*
 * Declares an empty marker annotation, placed on UserAction.prepareDictionary.
 */
package org.elteren.app.annotation;

public @interface LinkdataIdentical {

}
