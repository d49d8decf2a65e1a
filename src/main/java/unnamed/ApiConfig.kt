package unnamed

import org.garlefen.antiradar.MyConst

/** The server's base URL under the newer code's name: the same setting as [MyConst.URL_BASE]. */
object ApiConfig {
    var baseUrl: String
        get() = MyConst.URL_BASE
        set(value) { MyConst.URL_BASE = value }
}
