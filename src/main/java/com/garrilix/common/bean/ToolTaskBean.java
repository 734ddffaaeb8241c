package com.garrilix.common.bean;

/** A tool task carried by a view's tag. */
public class ToolTaskBean {
}
