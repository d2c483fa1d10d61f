package org.elteren.common.consumer.api.helper;

public class ConsumerRequestEntityPart {
}
