/*
 * Fixed string constants for route extras and scene names, grouped as top-level keys, one push key
 * and a set of scene keys. Values mix snake case and camel case exactly as written, so any code
 * that matches them must use these spellings.
 */
package unnamed;

public interface RouteConstants {

    String openFrom = "open_from";

    String backRoute = "back_route";

    /**
     * Constants in nested interfaces are implicitly public, static and final, and are reached as
     * RouteConstants.PushKeys.pushKey.
     */
    interface PushKeys {
        String pushKey = "push";
    }

    /**
     * Field names and values don't always share a case style: signFuli holds sign_fuli, while
     * jddFirstDialog holds its own name.
     */
    interface SceneKeys {
        String jddFirstDialog = "jddFirstDialog";
        String zjtxNewUserDialog = "zjtxNewUserDialog";

        String qzxSignInDialog = "qzxSignInDialog";

        String exchange = "exchange";
        String generalDialog = "generalDialog";

        String withdraw = "withdraw";
        String wall = "wall";
        String signFuli = "sign_fuli";
        String scenesdkSign = "scenesdk_sign";
        String launchMain = "launch_main";
        String shareMiniprogram = "share_miniprogram";
        String miniprogram = "miniprogram";
        String webview = "webview";
        String wheel = "wheel";
        String luckReversal = "luckReversal";
        String pipiGame = "pipi_game";
        String csjGame = "csj_game";
        String idiomAnswer = "idiom_answer";

        String commonadDownload = "commonad_download";
        String tuia = "tuia";

        String external = "external";

        String ownerJumpProtocol = "ownerJumpProtocol";
        String bqgame = "bqgame";
        String mustangDownload = "mustang_download";
        String novel = "novel";
        String video = "video";
        String news = "news";
    }
}
