/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.valdedex.cailiaoyuan.other.register.activity;

class WebViewUrlActivity {
}
