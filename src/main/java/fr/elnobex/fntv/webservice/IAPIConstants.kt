/*
 * Holds the header strings and endpoint paths that the Retrofit interfaces reference in their
 * annotations, which is why each is a compile-time const. Absolute URLs override the service base
 * URL, while bare paths are joined to it.
 */
package fr.elnobex.fntv.webservice

/**
 * API for projects
 */

class IAPIConstants {

    companion object {


        const val HEADER_CONTENT_JSON = "Content-Type:application/json"
        const val HEADER_ACCEPT_JSON = "Accept:application/json"
        const val HEADER_INSTALLATION_ID = "X-FNTV-Installation-Id"


        const val API_EXECUIVE_COUNCIL = "https://www.federation.example/federation/organisation/instances-statutaires/article/les-instances-statutaires-professionnelles"
        const val API_TERRITORIAL_NETWORK = "https://www.federation.example/federation/reseau-territorial/"
        const val API_HEADQUATERS = "https://www.federation.example/federation/organisation/equipe/article/l-equipe"
        const val API_NATIONAL_THEMATIC_COMMISSIONS = "https://www.federation.example/federation/organisation/instances-statutaires/article/les-instances-statutaires-professionnelles"
        const val API_NEWS_LIST = "https://www.federation.example/spip.php?page=backend&id_mot=201&var_mode_recalcul"
        const val API_CONTACT = "contact"


        const val API_CONTACT_LIST_ADHERENTS = "http://repertoire.federation.example/api/adherents2"
        const val API_CONTACT_LIST_ADVERTISERS = "http://contacts.example/api/advertisers"
        const val API_CONTACT_LIST_SYNDICATES = "http://contacts.example/api/syndicates"

        const val API_CONTACT_TYPE_ADHERENTS = "adherents"
        const val API_CONTACT_TYPE_ADVERTISERS = "advertisers"
        const val API_CONTACT_TYPE_SYNDICATES = "syndicates"

        const val API_POLLS_LIST = "polls"
        const val API_POLLS_BY_ID = "polls/{id}"
        const val API_ANSWER_POLLS = "polls/{id}/answer"
        const val API_INSTALLATION = "installations"

    }

}
