/*
 * Contract exposing an experiment's name, read as trialName.
 */
package com.drarerio.kotlincore.experimentation

/**
 * An experiment as the experimentation service names it.
 */
interface SplitKey {
    val trialName: String
}
