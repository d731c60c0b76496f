// Stand-in (stubs/) for Play In-App Review's review info.
package com.google.android.play.core.review;

public class ReviewInfo {
}
