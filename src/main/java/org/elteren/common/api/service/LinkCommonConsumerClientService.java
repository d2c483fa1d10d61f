package org.elteren.common.api.service;

public class LinkCommonConsumerClientService {
}
