package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the IronSource mediation SDK's placement. The adapter only receives it in
 * the rewarded listener and reads nothing from it.
 */
public class Placement
{
}
