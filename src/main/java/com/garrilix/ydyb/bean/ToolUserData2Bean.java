package com.garrilix.ydyb.bean;

/** The figures block of the user page. */
public class ToolUserData2Bean {
}
