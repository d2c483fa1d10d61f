package org.elteren.app.action.consumer;

import org.elteren.app.action.AbstractAction;

public abstract class AbstractConsumerAction extends AbstractAction {
}
