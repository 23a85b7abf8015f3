/*
 * Receives swipe directions 1 to 4 and double taps from GestureHandler.
 */
package ralvovo.gatikgreenergy.automation;

interface GestureCallback
{
  void onSwipe(int swipeDirection);
  void onDoubleTapped();
} // interface GestureCallback
