/*
 * Declares an empty class with no members, fields or methods.
 */
package com.obnelix.player.core

class `ActivationApi$State$$ExternalSyntheticBackport0`
