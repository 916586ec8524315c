/*
 * Resolves the help page address for the user's language and region and hands it to a loader the
 * caller supplies. A click fetches the stored user links from the repository. It then checks, in
 * turn, that they belong to the configured region, that they hold a help tuple, and that the tuple
 * gives a URL for the language. The first failed check logs and calls onError; otherwise load
 * receives the parsed Uri.
 */
package com.obmetia.a3m_filtrete_android.links

import android.net.Uri
import com.obmetia.a3m_filtrete_android.core.repository.LinkRepository
import com.obmetia.a3m_filtrete_android.links.api.LinksService
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure

class HelpButtonPresenter(private val linkRepository: LinkRepository, private val language: SupportedLocales.Language, private val region: SupportedLocales.Region) {

    /*                                                                                        *
     * Public                                                                                 *
     *                                                                                        */

    fun onClick(load: (url: Uri) -> Unit, onError: () -> Unit) {
        fun validateTuple(tuple: LinkTuple?) {
            fun validateUrl(url: String?) {
                if (url != null) {
                    load(Uri.parse(url))
                } else {
                    logTerribleFailure("UserLinks structure and LinkTuple structure were found, but help link is missing", LinksService.TAG)

                    onError()
                }
            }

            if (tuple != null) {
                // For French, a missing French URL falls back to English, so only a tuple lacking
                // the needed URL reaches the error branch.
                validateUrl(tuple.resolveLanguage(language))
            } else {
                logTerribleFailure("UserLinks structure was found, but LinkTuple structure is missing", LinksService.TAG)

                onError()
            }
        }

        fun validateRegion(userLinks: UserLinks) {
            fun isCorrectRegion(regionCode: String): Boolean {
                return regionCode == region.code
            }

            if (isCorrectRegion(userLinks.region)) {
                validateTuple(userLinks.help)
            } else {
                logTerribleFailure("UserLinks structure was found, but of incorrect region", LinksService.TAG)

                onError()
            }
        }

        linkRepository.fetch({ validateRegion(it) }, {
            logTerribleFailure("UserLinks structure was not found", LinksService.TAG)

            onError()
        })
    }
}
