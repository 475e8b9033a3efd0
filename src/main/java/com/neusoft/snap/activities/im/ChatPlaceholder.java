/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.neusoft.snap.activities.im;

class ChatPlaceholder
{
    ChatPlaceholder()
    {
        super();
    }
}
