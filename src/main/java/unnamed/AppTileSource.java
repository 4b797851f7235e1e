package unnamed;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;

/** The map tiles the app shows: OpenStreetMap's standard tiles. */
public final class AppTileSource {
    public static final ITileSource SOURCE = TileSourceFactory.MAPNIK;
}
