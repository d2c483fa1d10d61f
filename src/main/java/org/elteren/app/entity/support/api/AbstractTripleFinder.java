/*
 * Holds the shared state for finders whose result is a list of Triple. Each instance starts with
 * empty triple and line lists and with isObjectNameFound set to false.
 */
package org.elteren.app.entity.support.api;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTripleFinder extends AbstractFinder<List<Triple>> {
    protected List<Triple> triples;
    protected List<String> lines;
    protected static final String PROPERTY_MARKER = "!$%#@&*()";
    protected boolean isObjectNameFound;

    public AbstractTripleFinder() {
        triples = new ArrayList<Triple>();
        lines = new ArrayList<String>();
        isObjectNameFound = false;
    }

}
