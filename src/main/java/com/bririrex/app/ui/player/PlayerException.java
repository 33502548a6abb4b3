/*
 * Checked exception thrown by player open calls; carries no data.
 */
package com.bririrex.app.ui.player;

public class PlayerException extends Exception {
}
