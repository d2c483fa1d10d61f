package org.elteren.common.api.entity;

public class ApiTag {
}
