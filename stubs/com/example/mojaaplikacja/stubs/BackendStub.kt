// Stands in for the app's backend (https://api.backend.example/ in api/ApiClient.kt): the /api endpoints of
// shared/BACKEND.md and no others, answering in the JSON of api/*.kt from the in-memory store of StubServers,
// with {"detail": "..."} errors. Free plan only: no endpoint makes a user premium.
package com.example.mojaaplikacja.stubs

import com.example.mojaaplikacja.api.*
import com.example.mojaaplikacja.stubs.StubRouter.Call
import com.example.mojaaplikacja.stubs.StubServers.Dog
import com.example.mojaaplikacja.stubs.StubServers.Organization
import com.example.mojaaplikacja.stubs.StubServers.User
import com.example.mojaaplikacja.stubs.StubServers.contacts
import com.example.mojaaplikacja.stubs.StubServers.dogs
import com.example.mojaaplikacja.stubs.StubServers.events
import com.example.mojaaplikacja.stubs.StubServers.newId
import com.example.mojaaplikacja.stubs.StubServers.now
import com.example.mojaaplikacja.stubs.StubServers.organizations
import com.example.mojaaplikacja.stubs.StubServers.sosAlerts
import com.example.mojaaplikacja.stubs.StubServers.tokens
import com.example.mojaaplikacja.stubs.StubServers.trails
import com.example.mojaaplikacja.stubs.StubServers.users
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID

internal object BackendStub {
    private fun ok(message: String) = MessageResponse(message, true)

    private fun Call.me(): User = bearer?.let { tokens[it] }?.let { users[it] } ?: fail(401, "Nieprawidłowy lub brakujący token")

    private fun User.response() = UserResponse(
        id, email, imie, nazwisko, isActive = true, isPremium = isPremium, isVerified = false,
        verificationDaysLeft = maxOf(0L, 7 - ChronoUnit.DAYS.between(LocalDate.parse(createdAt.take(10)), LocalDate.now())).toInt(),
        expiresAt = if (isPremium) LocalDateTime.now().plusDays(30).format(StubServers.timeFormat) else null,
        createdAt = createdAt, lastLogin = lastLogin
    )

    private fun Call.dog(me: User): Dog = dogs[id(0)]?.takeIf { it.userId == me.id } ?: fail(404, "Nie znaleziono psa")

    private fun Call.event(dog: Dog): DogEvent =
        events[id(1)]?.takeIf { it.dogId == dog.dog.id } ?: fail(404, "Nie znaleziono wydarzenia")

    private fun Call.exam(dog: Dog): DogExam = dog.dog.exams.firstOrNull { it.id == id(1) } ?: fail(404, "Nie znaleziono egzaminu")

    private fun Organization.role(user: User) = members.firstOrNull { it.userId == user.id }?.role

    private fun Call.org(me: User, adminOnly: Boolean = false): Organization {
        val org = organizations[id(0)] ?: fail(404, "Nie znaleziono organizacji")
        val role = org.role(me) ?: fail(403, "Nie jesteś członkiem tej organizacji")
        if (adminOnly && role != "admin") fail(403, "Tylko administrator organizacji może to zrobić")
        return org
    }

    private fun Organization.detail(me: User): OrganizationDetailResponse {
        val role = role(me)!!
        return OrganizationDetailResponse(
            id, name, role, createdBy, members.toList(), if (role == "admin") requests.toList() else emptyList(), createdAt
        )
    }

    private fun member(user: User, role: String) =
        OrganizationMember(newId(), user.id, user.imie, user.nazwisko, user.email, role, now())

    private fun EmergencyContact.links(a: Int, b: Int) = (userId == a && contactUserId == b) || (userId == b && contactUserId == a)

    /** A contact record as the given user sees it: user_id is that user, contact_* the other side. */
    private fun EmergencyContact.seenBy(me: User): EmergencyContact {
        val other = users.getValue(if (userId == me.id) contactUserId else userId)
        return copy(userId = me.id, contactUserId = other.id, contactEmail = other.email, contactImie = other.imie, contactNazwisko = other.nazwisko)
    }

    private fun Call.ownActiveAlert(me: User): SOSAlert =
        sosAlerts[id(0)]?.takeIf { it.userId == me.id && it.isActive } ?: fail(404, "Nie znaleziono aktywnego alarmu SOS")

    /** Own trails, and the trails of the organizations the user belongs to (read only). */
    private fun Call.trail(me: User, ownOnly: Boolean): TrailDetailResponse {
        val trail = trails[id(0)] ?: fail(404, "Nie znaleziono trasy")
        val viaOrg = trail.organizationId?.let { organizations[it]?.role(me) } != null
        if (trail.userId != me.id && (ownOnly || !viaOrg)) fail(403, "Brak dostępu do tej trasy")
        return trail
    }

    private fun TrailDetailResponse.item() = TrailListItem(
        id, name, trackingMode, userId, userName, dogId, dogName, organizationId, timestamp, distanceKm, durationSeconds,
        temperature, humidity, weatherCode, windSpeed, windDirection, rating, notes, points.size, waypoints.size, createdAt
    )

    fun addRoutes(r: StubRouter) {
        // ========== USERS ==========
        r.on("POST", "/api/users/register") {
            val req = body(RegisterRequest::class.java)
            if (!req.email.contains("@") || req.password.isEmpty()) fail(400, "Podaj poprawny e-mail i hasło")
            if (StubServers.userByEmail(req.email) != null) fail(400, "Użytkownik o tym adresie e-mail już istnieje")
            val id = newId()
            users[id] = User(id, req.email.trim(), req.password, req.imie, req.nazwisko, now())
            ok("Konto zostało utworzone. Sprawdź e-mail, aby je zweryfikować.")
        }
        r.on("POST", "/api/users/login") {
            val req = body(LoginRequest::class.java)
            val user = StubServers.userByEmail(req.email)?.takeIf { it.password == req.password }
                ?: fail(401, "Nieprawidłowy e-mail lub hasło")
            val token = UUID.randomUUID().toString()
            tokens[token] = user.id
            user.lastLogin = now()
            TokenResponse(token, "bearer")
        }
        r.on("GET", "/api/users/me") { me().response() }
        r.on("POST", "/api/users/resend-verification") { ok("E-mail weryfikacyjny został wysłany na adres ${me().email}") }

        // ========== DOGS ==========
        r.on("GET", "/api/dogs") {
            val me = me()
            dogs.values.filter { it.userId == me.id }.map { it.dog }.sortedBy { it.id }
                .map { DogListItem(it.id, it.name, it.gender, it.avatarId) }
        }
        r.on("GET", "/api/dogs/(\\d+)") { dog(me()).dog }
        r.on("POST", "/api/dogs") {
            val me = me()
            val req = body(DogCreateRequest::class.java)
            if (!me.isPremium && dogs.values.count { it.userId == me.id } >= StubServers.FREE_DOG_LIMIT) {
                fail(403, "W planie darmowym możesz mieć maksymalnie ${StubServers.FREE_DOG_LIMIT} psy. Przejdź na Premium, aby dodać kolejne.")
            }
            val dog = DogResponse(newId(), req.name, req.gender, req.avatarId, req.birthDate, req.chipNumber, req.vaccinationExpiry, emptyList(), now())
            dogs[dog.id] = Dog(me.id, dog)
            dog
        }
        r.on("PUT", "/api/dogs/(\\d+)") {
            val dog = dog(me())
            val req = body(DogUpdateRequest::class.java)
            dog.dog = dog.dog.copy(
                name = req.name, gender = req.gender, avatarId = req.avatarId, birthDate = req.birthDate,
                chipNumber = req.chipNumber, vaccinationExpiry = req.vaccinationExpiry
            )
            dog.dog
        }
        r.on("DELETE", "/api/dogs/(\\d+)") {
            val dog = dog(me())
            dogs.remove(dog.dog.id)
            events.values.removeIf { it.dogId == dog.dog.id }
            ok("Pies został usunięty")
        }

        // ========== DOG EVENTS ==========
        r.on("GET", "/api/dogs/(\\d+)/events") {
            val dog = dog(me())
            events.values.filter { it.dogId == dog.dog.id }.sortedWith(compareBy({ it.eventDate }, { it.id }))
        }
        r.on("POST", "/api/dogs/(\\d+)/events") {
            val dog = dog(me())
            val req = body(DogEventCreateRequest::class.java)
            val now = now()
            DogEvent(
                newId(), dog.dog.id, req.eventType, req.eventDate, req.description, req.reminderEnabled, req.reminderDays,
                req.isRecurring, req.recurringMonths, false, null, now, now
            ).also { events[it.id] = it }
        }
        r.on("PUT", "/api/dogs/(\\d+)/events/(\\d+)") {
            val event = event(dog(me()))
            val req = body(DogEventUpdateRequest::class.java)
            event.copy(
                eventType = req.eventType ?: event.eventType, eventDate = req.eventDate ?: event.eventDate,
                description = req.description ?: event.description, reminderEnabled = req.reminderEnabled ?: event.reminderEnabled,
                reminderDays = req.reminderDays ?: event.reminderDays, isRecurring = req.isRecurring ?: event.isRecurring,
                recurringMonths = req.recurringMonths ?: event.recurringMonths, updatedAt = now()
            ).also { events[it.id] = it }
        }
        r.on("POST", "/api/dogs/(\\d+)/events/(\\d+)/complete") {
            val now = now()
            event(dog(me())).copy(isCompleted = true, completedAt = now, updatedAt = now).also { events[it.id] = it }
        }
        r.on("DELETE", "/api/dogs/(\\d+)/events/(\\d+)") {
            events.remove(event(dog(me())).id)
            ok("Wydarzenie zostało usunięte")
        }

        // ========== DOG EXAMS ==========
        r.on("POST", "/api/dogs/(\\d+)/exams") {
            val dog = dog(me())
            val req = body(DogExamCreateRequest::class.java)
            DogExam(newId(), req.name, req.examDate, now()).also { dog.dog = dog.dog.copy(exams = dog.dog.exams + it) }
        }
        r.on("PUT", "/api/dogs/(\\d+)/exams/(\\d+)") {
            val dog = dog(me())
            val exam = exam(dog)
            val req = body(DogExamUpdateRequest::class.java)
            exam.copy(name = req.name, examDate = req.examDate)
                .also { new -> dog.dog = dog.dog.copy(exams = dog.dog.exams.map { if (it.id == new.id) new else it }) }
        }
        r.on("DELETE", "/api/dogs/(\\d+)/exams/(\\d+)") {
            val dog = dog(me())
            val exam = exam(dog)
            dog.dog = dog.dog.copy(exams = dog.dog.exams - exam)
            ok("Egzamin został usunięty")
        }

        // ========== ORGANIZATIONS ==========
        r.on("GET", "/api/organizations") {
            val me = me()
            organizations.values.filter { it.role(me) != null }.sortedBy { it.id }.map {
                val role = it.role(me)!!
                OrganizationListItem(it.id, it.name, role, it.members.size, if (role == "admin") it.requests.size else 0, it.createdAt)
            }
        }
        r.on("GET", "/api/organizations/(\\d+)") { val me = me(); org(me).detail(me) }
        r.on("POST", "/api/organizations") {
            val me = me()
            val req = body(OrganizationCreateRequest::class.java)
            if (req.name.isBlank()) fail(400, "Nazwa organizacji jest wymagana")
            val org = Organization(newId(), req.name.trim(), me.id, now())
            org.members += member(me, "admin")
            organizations[org.id] = org
            org.detail(me)
        }
        r.on("POST", "/api/organizations/(\\d+)/join") {
            val me = me()
            val org = organizations[id()] ?: fail(404, "Nie znaleziono organizacji")
            if (org.role(me) != null) fail(409, "Jesteś już członkiem tej organizacji")
            if (org.requests.any { it.userId == me.id }) fail(409, "Prośba o dołączenie już została wysłana")
            org.requests += OrganizationRequest(newId(), me.id, me.imie, me.nazwisko, me.email, "pending", now())
            ok("Prośba o dołączenie do organizacji ${org.name} została wysłana")
        }
        r.on("POST", "/api/organizations/(\\d+)/requests/(\\d+)/(accept|reject)") {
            val org = org(me(), adminOnly = true)
            val request = org.requests.firstOrNull { it.id == id(1) } ?: fail(404, "Nie znaleziono prośby")
            org.requests -= request
            if (exchange.requestURI.path.endsWith("accept")) {
                org.members += member(users.getValue(request.userId), "member")
                ok("Prośba została zaakceptowana")
            } else {
                ok("Prośba została odrzucona")
            }
        }
        r.on("DELETE", "/api/organizations/(\\d+)/members/(\\d+)") {
            val org = org(me(), adminOnly = true)
            val member = org.members.firstOrNull { it.userId == id(1) } ?: fail(404, "Ten użytkownik nie jest członkiem organizacji")
            if (member.role == "admin") fail(400, "Nie można usunąć administratora organizacji")
            org.members -= member
            ok("Członek został usunięty z organizacji")
        }
        r.on("POST", "/api/organizations/(\\d+)/leave") {
            val me = me()
            val org = org(me)
            if (org.role(me) == "admin") fail(400, "Administrator nie może opuścić organizacji, może ją usunąć")
            org.members.removeIf { it.userId == me.id }
            ok("Opuściłeś organizację ${org.name}")
        }
        r.on("DELETE", "/api/organizations/(\\d+)") {
            val org = org(me(), adminOnly = true)
            organizations.remove(org.id)
            trails.values.filter { it.organizationId == org.id }.forEach { trails[it.id] = it.copy(organizationId = null) }
            ok("Organizacja została usunięta")
        }

        // ========== EMERGENCY CONTACTS ==========
        r.on("GET", "/api/emergency-contacts") {
            val me = me()
            contacts.values.filter { it.status == "accepted" && (it.userId == me.id || it.contactUserId == me.id) }
                .sortedBy { it.id }.map { it.seenBy(me) }
        }
        r.on("GET", "/api/emergency-contacts/requests") {
            val me = me()
            contacts.values.filter { it.status == "pending" && it.contactUserId == me.id }.sortedBy { it.id }.map { it.seenBy(me) }
        }
        r.on("POST", "/api/emergency-contacts") {
            val me = me()
            val email = body(EmergencyContactRequest::class.java).contactEmail.trim()
            if (email.equals(me.email, ignoreCase = true)) fail(400, "Nie możesz dodać samego siebie jako kontaktu alarmowego")
            val other = StubServers.userByEmail(email) ?: fail(404, "Użytkownik o adresie $email nie istnieje")
            val existing = contacts.values.firstOrNull { it.links(me.id, other.id) }
            if (existing?.status == "accepted") fail(400, "Ten użytkownik jest już Twoim kontaktem alarmowym")
            if (existing != null) fail(409, "Prośba do tego użytkownika już została wysłana")
            val mine = contacts.values.count {
                (it.status == "accepted" && (it.userId == me.id || it.contactUserId == me.id)) || (it.status == "pending" && it.userId == me.id)
            }
            if (mine >= 5) fail(400, "Możesz mieć maksymalnie 5 kontaktów alarmowych")
            val id = newId()
            contacts[id] = EmergencyContact(id, me.id, other.id, other.email, other.imie, other.nazwisko, "pending", now())
            ok("Prośba została wysłana do ${other.email}")
        }
        r.on("POST", "/api/emergency-contacts/(\\d+)/(accept|reject)") {
            val me = me()
            val request = contacts[id()]?.takeIf { it.status == "pending" && it.contactUserId == me.id }
                ?: fail(404, "Nie znaleziono prośby")
            if (exchange.requestURI.path.endsWith("accept")) {
                contacts[request.id] = request.copy(status = "accepted")
                ok("Prośba została zaakceptowana")
            } else {
                contacts.remove(request.id)
                ok("Prośba została odrzucona")
            }
        }
        r.on("DELETE", "/api/emergency-contacts/(\\d+)") {
            val me = me()
            val contact = contacts[id()]?.takeIf { it.status == "accepted" && (it.userId == me.id || it.contactUserId == me.id) }
                ?: fail(404, "Nie znaleziono kontaktu")
            contacts.remove(contact.id)
            ok("Kontakt został usunięty")
        }

        // ========== SOS ALERTS ==========
        r.on("POST", "/api/sos/trigger") {
            val me = me()
            val req = body(SOSAlertCreate::class.java)
            val now = now()
            // A second trigger while one alert is active moves that alert instead of raising another
            val alert = sosAlerts.values.firstOrNull { it.userId == me.id && it.isActive }
                ?.copy(latitude = req.latitude, longitude = req.longitude, lastUpdatedAt = now)
                ?: SOSAlert(newId(), me.id, me.email, me.imie, me.nazwisko, req.latitude, req.longitude, true, now, null, now)
            alert.also { sosAlerts[it.id] = it }
        }
        r.on("GET", "/api/sos/my-active") {
            val me = me()
            sosAlerts.values.firstOrNull { it.userId == me.id && it.isActive } ?: fail(404, "Brak aktywnego alarmu SOS")
        }
        r.on("GET", "/api/sos/active") {
            // An accepted contact links both users whoever sent the request (the contact lists show it on
            // both sides), so the caller sees the active alerts of every user linked to them by one.
            val me = me()
            sosAlerts.values.filter { alert ->
                alert.isActive && alert.userId != me.id &&
                    contacts.values.any { it.status == "accepted" && it.links(me.id, alert.userId) }
            }.sortedBy { it.id }
        }
        r.on("POST", "/api/sos/(\\d+)/resolve") {
            val now = now()
            ownActiveAlert(me()).copy(isActive = false, resolvedAt = now, lastUpdatedAt = now).also { sosAlerts[it.id] = it }
            ok("Alarm SOS został zakończony")
        }
        r.on("POST", "/api/sos/(\\d+)/update-location") {
            val alert = ownActiveAlert(me())
            val req = body(SOSAlertUpdateLocation::class.java)
            alert.copy(latitude = req.latitude, longitude = req.longitude, lastUpdatedAt = now()).also { sosAlerts[it.id] = it }
        }

        // ========== APP VERSION ==========
        r.on("GET", "/api/version") {
            AppVersionResponse(StubServers.appVersion, "${StubServers.baseUrl}download/mojaaplikacja-${StubServers.appVersion}.apk")
        }

        // ========== TRAILS ==========
        r.on("GET", "/api/trails") {
            val me = me()
            val mode = query["filter_type"]
            val dogId = query["dog_id"]?.toInt()
            val orgId = query["organization_id"]?.toInt()
            if (orgId != null && organizations[orgId]?.role(me) == null) fail(403, "Nie jesteś członkiem tej organizacji")
            trails.values.filter {
                (if (orgId != null) it.organizationId == orgId else it.userId == me.id) &&
                    (mode == null || it.trackingMode == mode) && (dogId == null || it.dogId == dogId)
            }.sortedByDescending { it.timestamp }.map { it.item() }
        }
        r.on("GET", "/api/trails/(\\d+)") { trail(me(), ownOnly = false) }
        r.on("POST", "/api/trails") {
            val me = me()
            val req = body(TrailCreateRequest::class.java)
            if (!me.isPremium && trails.values.count { it.userId == me.id } >= StubServers.FREE_TRAIL_LIMIT) {
                fail(403, "W planie darmowym możesz zapisać maksymalnie ${StubServers.FREE_TRAIL_LIMIT} tras. Przejdź na Premium, aby zapisać kolejne.")
            }
            val dog = req.dogId?.let { dogs[it]?.takeIf { d -> d.userId == me.id } ?: fail(404, "Nie znaleziono psa") }
            if (req.organizationId != null && organizations[req.organizationId]?.role(me) == null) {
                fail(403, "Nie jesteś członkiem tej organizacji")
            }
            TrailDetailResponse(
                newId(), req.name, req.trackingMode, me.id, "${me.imie} ${me.nazwisko}", req.dogId, dog?.dog?.name,
                req.organizationId, req.timestamp, req.distanceKm, req.durationSeconds, req.temperature, req.humidity,
                req.weatherCode, req.windSpeed, req.windDirection, null, null, req.points, req.waypoints, now()
            ).also { trails[it.id] = it }.item()
        }
        r.on("PUT", "/api/trails/(\\d+)/rating") {
            val trail = trail(me(), ownOnly = true)
            val req = body(TrailUpdateRatingRequest::class.java)
            trails[trail.id] = trail.copy(rating = req.rating, notes = req.notes)
            ok("Ocena trasy została zapisana")
        }
        r.on("DELETE", "/api/trails/(\\d+)") {
            trails.remove(trail(me(), ownOnly = true).id)
            ok("Trasa została usunięta")
        }
        r.on("DELETE", "/api/trails/(\\d+)/organizations/(\\d+)") {
            val me = me()
            val trail = trails[id(0)]?.takeIf { it.organizationId == id(1) } ?: fail(404, "Nie znaleziono trasy w tej organizacji")
            if (trail.userId != me.id && organizations[id(1)]?.role(me) != "admin") fail(403, "Brak uprawnień do tej trasy")
            trails[trail.id] = trail.copy(organizationId = null)
            ok("Trasa została usunięta z organizacji")
        }
    }
}
