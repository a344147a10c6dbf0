/** Tests draw with Robolectric's native graphics, as the device would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.elvavel.zombieville;

import org.robolectric.annotation.GraphicsMode;
