package com.garrilix.common.event;

/** A paused task may go on. */
public class ContinueEvent {
}
