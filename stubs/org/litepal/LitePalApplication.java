// Stand-in for LitePal's LitePalApplication (not served by a registry): the Application base class.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
