package com.bririrex.app.ui.fragment;

/**
 * Receiver of the emoji picked in a VFaceFragment (its selectListener).
 */
interface FaceSelectListener {
}
