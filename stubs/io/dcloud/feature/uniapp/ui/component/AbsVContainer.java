package io.dcloud.feature.uniapp.ui.component;

/**
 * Stand-in for the uni-app runtime's container component, only as the type of a parent.
 */
public class AbsVContainer {
}
