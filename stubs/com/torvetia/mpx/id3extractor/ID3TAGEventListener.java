// Stand-in for the media player extension SDK (com.torvetia.mpx.id3extractor.ID3TAGEventListener): receives the
// private ID3 tags that ID3Extractor finds in a stream segment (null when a segment has none).
package com.torvetia.mpx.id3extractor;

import java.util.ArrayList;

public interface ID3TAGEventListener {

    void getID3TagData(ArrayList<String> tags);
}
