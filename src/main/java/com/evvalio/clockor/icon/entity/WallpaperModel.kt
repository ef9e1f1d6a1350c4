/*
 * Mutable title and string list, filled by Gson from the JSON asset files.
 */
package com.evvalio.clockor.icon.entity

import java.util.ArrayList

class WallpaperModel {
        var title = ""
        var data = ArrayList<String>()
    }
