package com.quaronia.finevideo.mvp.model.db;

import org.litepal.crud.LitePalSupport;

/**
 * A template the user left unfinished (a draft); only its count is read.
 */
public class DraftTemplate extends LitePalSupport {
}
