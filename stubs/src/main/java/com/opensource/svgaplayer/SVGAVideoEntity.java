// Stand-in for SVGAPlayer-Android (not served): a decoded animation. The stand-in decodes
// nothing, so it is an empty holder.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
