package io.dcloud.feature.uniapp.ui.action;

/**
 * Stand-in for the uni-app runtime's component data, only as the type of a constructor argument.
 */
public class AbsComponentData {
}
