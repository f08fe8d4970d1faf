/*
 * Part of the stand-in for the app's back-end server (see StubServer): the in-memory state and one method per act.
 * Each method returns the envelope's `data`; a refusal throws Fail (non-200 code and a message).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Rec;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.money;
import static stubserver.StubServer.now;
import static stubserver.StubServer.objects;
import static stubserver.StubServer.page;
import static stubserver.StubServer.rec;
import static stubserver.StubServer.where;

/**
 * Holds all server state in plain collections and maps each act name to a handler through table.
 * Handlers check their input before they change anything, so a Fail leaves the state as it was.
 * The exceptions are the test hooks setOrderState and payRecharge, which throw
 * IllegalStateException rather than Fail.
 */
class Acts {
    /**
     * A handler takes the parsed request and returns the value placed in the envelope's data.
     */
    interface Act {
        Object run(Req r);
    }

    /**
     * Keyed by the act name the client sends; the constructor fills it once, and an act missing
     * from it has no handler here.
     */
    final Map<String, Act> table = new HashMap<>();
    /**
     * The catalogue drives every fixed answer: cars, drivers, recharges, pointRules, members, faq,
     * aboutUs, serverPhone, inviteBonus, bonusSum and bonusLimitOne.
     */
    final JsonObject cat;
    /**
     * Keyed by userId in insertion order, so byPhone, which returns the first match, finds the
     * earliest account with a phone.
     */
    final Map<Integer, Rec> users = new LinkedHashMap<>();
    final Map<String, Integer> codes = new HashMap<>(); // "phone/type" -> last code issued
    /**
     * Every record carries a userId, and handlers filter on it. This keeps one user from seeing
     * another's rows through these lists.
     */
    final List<Rec> orders = new ArrayList<>(), routes = new ArrayList<>(), favourites = new ArrayList<>(),
            recharges = new ArrayList<>(), bonusLog = new ArrayList<>(), cashLog = new ArrayList<>(),
            messages = new ArrayList<>(), complaints = new ArrayList<>(), feedback = new ArrayList<>();
    int seq; // one counter for every id

    Acts(JsonObject cat) {
        this.cat = cat;
        // Act names are kept exactly as the client spells them, including misspellings such as
        // updatePersonle and orderUserConplain; renaming one here breaks the match.
        table.put("sendPhoneCode", this::sendPhoneCode);
        table.put("login", this::login);
        table.put("register", this::register);
        table.put("forgotPassword", this::forgotPassword);
        table.put("updateLoginPassword", this::updateLoginPassword);
        table.put("updatePersonle", this::updatePersonle);
        // Returns a subset of the user record plus the catalogue's serverPhone; password and login
        // details are left out by pick.
        table.put("userInfo", r -> user(r).pick("firstName", "lastName", "phone", "email", "portrait", "balance", "bonus",
                "integral", "inviteCode").with("serverPhone", cat.get("serverPhone").getAsString()));
        table.put("getCarType", this::getCarType);
        table.put("getCarTypedetail", r -> car(r.i("carId")));
        table.put("scheduledCarOrder", this::scheduledCarOrder);
        table.put("orderManagement", this::orderManagement);
        table.put("orderDetails", this::ownOrder);
        table.put("orderEvaluate", this::orderEvaluate);
        table.put("chargeDetails", this::chargeDetails);
        table.put("uploadImages", this::uploadImages);
        table.put("orderUserConplain", this::orderUserConplain);
        // A route's id is stored under the key type, which is what ownRoute and the delete and
        // update acts match on.
        table.put("userMyRoute", r -> page(where(routes, "userId", user(r).get("userId")), r.page(), true));
        table.put("addUserMyRoute", this::addUserMyRoute);
        table.put("updateUserMyRoute", this::updateUserMyRoute);
        // ownRoute throws when the route is missing or belongs to someone else, so remove always
        // has a real element to drop.
        table.put("userMyRoutedel", r -> {
            routes.remove(ownRoute(r));
            return new Rec();
        });
        table.put("findRecharges", r -> cat.get("recharges"));
        table.put("rechargeMoney", this::rechargeMoney);
        table.put("myUserDriver", this::myUserDriver);
        table.put("insertUserDriver", this::insertUserDriver);
        table.put("delUserDriver", this::delUserDriver);
        table.put("orderComplainList", this::orderComplainList);
        table.put("selectUserbonus", r -> page(ledger(bonusLog, r), r.page(), true));
        // The balance comes straight from the user record, while the list is the cash ledger
        // filtered by the request's type and paged.
        table.put("selectUserBalance", r -> rec("balance", user(r).d("balance"), "list", page(ledger(cashLog, r), r.page(), true)));
        table.put("customerCenter", this::customerCenter);
        table.put("findAboutUs", this::findAboutUs);
        table.put("userIntegralRule", r -> {
            // Called only for its check, so an unknown userId is refused before the shared rules
            // are returned.
            user(r);
            return cat.get("pointRules");
        });
        table.put("updateUserbonus", this::updateUserbonus);
        table.put("userMyMembers", this::userMyMembers);
        table.put("feedBack", this::feedBack);
    }

    // ---- users ----

    Object sendPhoneCode(Req r) {
        // Code types: 1 needs an unregistered phone, 2 (login) and 3 (password reset) need a
        // registered one, matching the types checkCode is called with in login and forgotPassword.
        String phone = r.s("phone");
        int type = r.i("type");
        boolean known = byPhone(phone) != null;
        if (type < 1 || type > 3) throw new Fail(400, "Unknown code type");
        if (type == 1 && known) throw new Fail(400, "This phone number is already registered");
        if (type != 1 && !known) throw new Fail(400, "This phone number is not registered");
        // Always six digits, 100000 to 999999. A new request for the same phone and type
        // overwrites the older code.
        int code = 100000 + StubServer.RANDOM.nextInt(900000);
        codes.put(phone + "/" + type, code);
        return rec("code", code);
    }

    /**
     * A code is single use: it is removed only after a match, so a wrong guess leaves it in place.
     * Because the stored value never has a leading zero, comparing its decimal string is exact.
     */
    void checkCode(String phone, int type, String code) {
        Integer c = codes.get(phone + "/" + type);
        if (c == null || !c.toString().equals(code)) throw new Fail(400, "Wrong verification code");
        codes.remove(phone + "/" + type);
    }

    Object login(Req r) {
        Rec u = byPhone(r.s("phone"));
        if (u == null) throw new Fail(400, "This phone number is not registered");
        // With type 2 the password field carries the SMS code rather than a password. Any other
        // type is checked against the stored MD5 hash.
        if (r.i("type") == 2) checkCode(u.s("phone"), 2, r.s("password"));
        else if (!md5(r.s("password")).equals(u.s("password"))) throw new Fail(400, "Wrong phone number or password");
        // Device details are overwritten at each successful login; a refused login changes
        // nothing.
        u.with("phoneModel", r.opt("phoneModel"), "phoneOperationSystem", r.opt("phoneOperationSystem"), "lastLogin", now());
        return rec("userId", u.s("userId"));
    }

    Object register(Req r) {
        // A blank or absent invite code counts as none. A code that matches no user fails before
        // any account is made.
        String phone = r.s("phone"), invite = r.opt("inviteCode") == null ? "" : r.opt("inviteCode").trim();
        if (byPhone(phone) != null) throw new Fail(400, "This phone number is already registered");
        Rec inviter = invite.isEmpty() ? null : users.values().stream().filter(u -> invite.equalsIgnoreCase(u.s("inviteCode")))
                .findFirst().orElseThrow(() -> new Fail(400, "Unknown invite code"));
        // The user id comes from the shared counter, and so does the invite code. For example, id
        // 3 gives YV1003. Ids are not consecutive across users, because orders, messages and other
        // records also take numbers from seq.
        int id = ++seq;
        users.put(id, rec("userId", id, "phone", phone, "password", md5(r.s("password")), "firstName", r.s("firstName"),
                "lastName", r.s("lastName"), "email", "", "portrait", "", "balance", 0.0, "bonus", 0.0, "integral", 0,
                "inviteCode", "YV" + (1000 + id), "addTime", now()));
        // The inviter gets the catalogue's inviteBonus as a type 10 bonus credit. The new user's
        // welcome is a type 2, that is system, message.
        if (inviter != null) bonus(inviter, 10, cat.get("inviteBonus").getAsDouble(), "", "Invite new user registration");
        message(id, 2, "Welcome! Your account is ready.", null);
        return rec("userId", id);
    }

    Object forgotPassword(Req r) {
        Rec u = byPhone(r.s("phone"));
        if (u == null) throw new Fail(400, "This phone number is not registered");
        checkCode(u.s("phone"), 3, r.s("code"));
        u.put("password", md5(r.s("password")));
        return new Rec();
    }

    Object updateLoginPassword(Req r) {
        Rec u = user(r);
        if (!md5(r.s("oldPassword")).equals(u.s("password"))) throw new Fail(400, "The old password is wrong");
        u.put("password", md5(r.s("newPassword")));
        return new Rec();
    }

    /** type 1 first name, 2 last name, 3 phone, 4 email. */
    Object updatePersonle(Req r) {
        Rec u = user(r);
        int type = r.i("type");
        String v = r.s("value");
        // byPhone also finds the user's own record, so setting the phone to its current value is
        // refused as well.
        if (type == 3 && byPhone(v) != null) throw new Fail(400, "This phone number is already registered");
        if (type == 4 && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Invalid email address");
        // Slot 0 is never read, because the range check below rejects type 0 before keys is
        // indexed.
        String[] keys = {null, "firstName", "lastName", "phone", "email"};
        if (type < 1 || type > 4) throw new Fail(400, "Unknown profile field");
        u.put(keys[type], v);
        return new Rec();
    }

    Object feedBack(Req r) {
        feedback.add(rec("id", ++seq, "userId", user(r).get("userId"), "content", r.s("content"), "addTime", now()));
        return new Rec();
    }

    Rec byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.s("phone"))).findFirst().orElse(null);
    }

    Rec user(Req r) {
        // Every act that works on one user looks the userId up here, and an unknown id fails
        // rather than returning null.
        Rec u = users.get(r.i("userId"));
        if (u == null) throw new Fail(400, "User not found");
        return u;
    }

    // ---- cars and orders ----

    JsonObject car(int id) {
        // Returns the catalogue object itself, so callers read it and must not change it.
        for (JsonObject c : objects(cat.getAsJsonArray("cars"))) if (c.get("carId").getAsInt() == id) return c;
        throw new Fail(400, "Unknown car type");
    }

    Object getCarType(Req r) {
        // userId is optional here. An absent id, or one that matches no user, gives bonus 0
        // instead of a Fail.
        Rec u = r.opt("userId") == null ? null : users.get(r.i("userId"));
        // no act sets a payment password, so payPwd stays false
        return rec("payPwd", false, "bonus", u == null ? 0.0 : u.d("bonus"), "bonusLimitOne", cat.get("bonusLimitOne"),
                "bonusSum", cat.get("bonusSum"), "cars", cat.get("cars"));
    }

    /** The six parallel arrays as stops ([0] = pick-up); shorter optional arrays (Retrofit drops nulls) are padded with "". */
    List<Rec> points(Req r) {
        // destination, destinationLnt and destinationLat must have the same length of at least 2.
        // The other three arrays may be shorter. For example, with three names and one fullName,
        // stops 1 and 2 get "" for fullName.
        List<String> name = r.list("destination"), lnt = r.list("destinationLnt"), lat = r.list("destinationLat");
        if (name.size() < 2 || lnt.size() != name.size() || lat.size() != name.size())
            throw new Fail(400, "A pick-up and at least one destination, each with longitude and latitude, are needed");
        List<Rec> l = new ArrayList<>();
        for (int i = 0; i < name.size(); i++) {
            try {
                // The parse is only a check; the coordinates stay strings in the returned stops.
                // route converts them to Double afterwards.
                Double.parseDouble(lnt.get(i));
                Double.parseDouble(lat.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad coordinates");
            }
            l.add(rec("destination", name.get(i), "destinationAddress", at(r.list("destinationAddress"), i),
                    "destinationLnt", lnt.get(i), "destinationLat", lat.get(i), "fullName", at(r.list("fullName"), i),
                    "contactsPhone", at(r.list("contactsPhone"), i)));
        }
        return l;
    }

    static String at(List<String> l, int i) {
        return i < l.size() ? l.get(i) : "";
    }

    Object scheduledCarOrder(Req r) {
        Rec u = user(r);
        // The car is checked before the stops and prices, so an unknown carId is reported first.
        int carId = car(r.i("carId")).get("carId").getAsInt(), orderType = r.i("orderType");
        List<Rec> pts = points(r);
        // totalPrice is what the user pays after the bonus, so pay plus bonus is the full fare
        // used in the bonus rules below.
        double pay = money(r.d("totalPrice")), bonus = money(r.d("bonus", 0)), tips = money(r.d("tipsPrice", 0));
        int integral = (int) r.d("integral", 0);
        if (orderType != 1 && orderType != 2) throw new Fail(400, "Unknown order type");
        if (pay < 0 || bonus < 0 || tips < 0 || integral < 0) throw new Fail(400, "Bad price");
        if (bonus > u.d("bonus")) throw new Fail(400, "Not enough bonus");
        // A bonus needs a full fare of at least bonusSum, and it may cover at most bonusLimitOne
        // of that fare, with 0.005 of rounding slack. For example, with a limit of 0.2, pay 80 and
        // bonus 20 give 100 × 0.2 = 20, which passes. Pay 79 and bonus 21 give 21 against 20.005,
        // which fails.
        if (bonus > 0 && (pay + bonus < cat.get("bonusSum").getAsDouble()
                || bonus > (pay + bonus) * cat.get("bonusLimitOne").getAsDouble() + 0.005))
            throw new Fail(400, "Bonus cannot be used for this order");
        if (integral > u.i("integral")) throw new Fail(400, "Not enough points");
        // The order number is a 14-digit local timestamp followed by the counter in five digits.
        // For example, seq 7 gives ...00007. A larger counter just makes it longer.
        String sn = String.format("%s%05d", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()), ++seq);
        Rec s = pts.get(0);
        // A new order starts in state 2 with no driver; only setOrderState moves it on. Stop 0
        // becomes the starting fields and the rest become destinations. The paid price is stored
        // under the key tatolPrice.
        orders.add(rec("orderSn", sn, "userId", u.i("userId"), "carId", carId, "startTime", r.opt("startTime"),
                "starting", s.get("destination"), "startingAddress", s.get("destinationAddress"),
                "startingLnt", s.get("destinationLnt"), "startingLat", s.get("destinationLat"),
                "fullName", s.get("fullName"), "contactsPhone", s.get("contactsPhone"),
                "destinations", new ArrayList<>(pts.subList(1, pts.size())), "orderState", 2, "orderType", orderType,
                "evaluateState", orderType == 1 ? 1 : 0, "tatolPrice", pay, "bonus", bonus, "integral", integral,
                "tipsPrice", tips, "myDriver", r.opt("myDriver") == null ? 0 : r.i("myDriver"),
                "additionalServices", r.opt("additionalServices"), "remark", r.opt("remark"), "payType", r.opt("payType"),
                "mileage", r.d("mileage", 0), "driverId", 0, "driverPhone", "", "addTime", now()));
        // The bonus and points are taken only after every check has passed, and a cancel in
        // setOrderState gives both back.
        if (bonus > 0) bonus(u, 9, -bonus, sn, "Order payment");
        u.put("integral", u.i("integral") - integral);
        message(u.i("userId"), 1, "Your order " + sn + " has been placed. We are finding a driver.", sn);
        return rec("orderSn", sn);
    }

    /** flag 1 in progress (2,3,4), 2 finished (5,6), other cancelled (1); 10 a page, newest first. */
    Object orderManagement(Req r) {
        int uid = user(r).i("userId"), flag = r.i("flag");
        // Any flag other than 1 or 2, including 0, lists cancelled orders.
        List<Integer> states = flag == 1 ? List.of(2, 3, 4) : flag == 2 ? List.of(5, 6) : List.of(1);
        return page(orders.stream().filter(o -> o.i("userId") == uid && states.contains(o.i("orderState")))
                .collect(Collectors.toList()), r.page(), true);
    }

    Rec ownOrder(Req r) {
        int uid = user(r).i("userId");
        String sn = r.s("orderSn");
        // Matches both number and owner, so another user's order number gives "Order not found"
        // just as an unknown one does.
        return orders.stream().filter(o -> o.s("orderSn").equals(sn) && o.i("userId") == uid).findFirst()
                .orElseThrow(() -> new Fail(400, "Order not found"));
    }

    Object orderEvaluate(Req r) {
        Rec o = ownOrder(r);
        int score = r.i("score");
        if (o.i("orderState") != 5) throw new Fail(400, "Only a completed order can be rated");
        if (score < 1 || score > 5) throw new Fail(400, "The score must be 1 to 5");
        // Moving to state 6 allows only one rating, because a second attempt no longer finds state
        // 5.
        o.with("score", score, "evaluation", r.opt("content"), "orderState", 6);
        return rec("orderSn", o.s("orderSn"));
    }

    Object chargeDetails(Req r) {
        Rec o = ownOrder(r);
        JsonObject car = car(o.i("carId"));
        double minPrice = car.get("minPrice").getAsDouble(), minMum = car.get("minMum").getAsDouble();
        // Whole kilometres past the included distance are charged, rounded up. For example,
        // mileage 7.3 with minMum 5 gives over = 3.
        double over = Math.max(0, Math.ceil(o.d("mileage") - minMum)), overPrice = money(over * car.get("distancePrice").getAsDouble());
        double other = money(o.d("tatolPrice") + o.d("bonus") - o.d("tipsPrice") - minPrice - overPrice);
        List<Rec> d = new ArrayList<>();
        d.add(rec("name", "Starting price (" + fmt(minMum) + " km)", "value", fmt(minPrice)));
        if (over > 0) d.add(rec("name", "Over mileage (" + fmt(over) + " km)", "value", fmt(overPrice)));
        if (other != 0) d.add(rec("name", "Other charges", "value", fmt(other)));
        if (o.d("tipsPrice") > 0) d.add(rec("name", "Tip", "value", fmt(o.d("tipsPrice"))));
        if (o.d("bonus") > 0) d.add(rec("name", "Bonus", "value", "-" + fmt(o.d("bonus"))));
        return rec("totalPrice", o.d("tatolPrice"), "priceDetails", d);
    }

    static String fmt(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    Object uploadImages(Req r) {
        List<String> files = r.list("files");
        if (files.isEmpty()) throw new Fail(400, "No image received");
        // Returns the received file names joined by commas. The same string is what
        // orderUserConplain later takes as images.
        return rec("images", String.join(",", files));
    }

    Object orderUserConplain(Req r) {
        Rec o = ownOrder(r);
        String reason = r.opt("complainContent"), text = r.opt("content");
        // At least one of the chosen reason or the free text must be non-blank.
        if ((reason == null || reason.trim().isEmpty()) && (text == null || text.trim().isEmpty()))
            throw new Fail(400, "Please give a reason");
        complaints.add(rec("id", ++seq, "userId", o.get("userId"), "orderSn", o.s("orderSn"), "complainContent", reason,
                "content", text, "images", r.opt("images"), "addTime", now()));
        return rec("orderSn", o.s("orderSn"));
    }

    /**
     * Ignores the owner and gives null for an unknown number; it is used by the test hook and by
     * the message list.
     */
    Rec order(String sn) {
        return orders.stream().filter(o -> o.s("orderSn").equals(sn)).findFirst().orElse(null);
    }

    /** Test hook for the driver side: 2..4 may go forward (3 loading, 4 in transit, 5 completed) or to 1 (cancelled). */
    void setOrderState(String sn, int state) {
        Rec o = order(sn);
        int cur = o == null ? 0 : o.i("orderState");
        // An unknown order counts as state 0 and is refused. From 2 the order may go to 1, 3, 4 or
        // 5; from 4 only to 1 or 5. States 1, 5 and 6 are final here.
        if (cur < 2 || cur > 4 || !(state == 1 || (state > cur && state <= 5)))
            throw new IllegalStateException("order " + sn + " cannot go from state " + cur + " to " + state);
        Rec u = users.get(o.i("userId"));
        int uid = u.i("userId");
        o.put("orderState", state);
        if (state == 1) {
            // A cancel refunds the bonus as a type 10 credit and gives back the points spent. It
            // does not touch the driver fields.
            if (o.d("bonus") > 0) bonus(u, 10, o.d("bonus"), sn, "Refund of a cancelled order");
            u.put("integral", u.i("integral") + o.i("integral"));
            message(uid, 1, "Your order " + sn + " has been cancelled.", sn);
            return;
        }
        // A driver is chosen on the first forward move only. A jump straight from 2 to 5 therefore
        // assigns a driver and completes the order in one call, with no in-transit message.
        if (o.i("driverId") == 0) {
            String type = car(o.i("carId")).get("carName").getAsString();
            List<String> fav = where(favourites, "userId", uid).stream().map(f -> f.s("driverPhone")).collect(Collectors.toList());
            // Only active drivers (driverState 1) whose vehicle type matches the car's name are
            // considered. When myDriver is 1, the stable sort puts favourites first, because
            // !contains is false for them. With no match, the catalogue's first driver is used
            // whatever its state or type.
            JsonObject d = objects(cat.getAsJsonArray("drivers")).stream()
                    .filter(x -> x.get("driverState").getAsInt() == 1 && x.get("vehicleTypeName").getAsString().equals(type))
                    .sorted((a, b) -> o.i("myDriver") == 1 ? Boolean.compare(!fav.contains(a.get("phone").getAsString()),
                            !fav.contains(b.get("phone").getAsString())) : 0)
                    .findFirst().orElse(objects(cat.getAsJsonArray("drivers")).get(0));
            o.with("driverId", d.get("driverId").getAsInt(), "driverPhone", d.get("phone").getAsString());
            message(uid, 1, "Driver " + d.get("lastName").getAsString() + " (" + d.get("plateNumber").getAsString()
                    + ") has taken your order " + sn + ".", sn);
        }
        if (state == 4) message(uid, 1, "Your order " + sn + " is on its way.", sn);
        if (state == 5) {
            // Points earned are the paid price rounded half up, so 25.5 gives 26 V-Points.
            int points = (int) Math.round(o.d("tatolPrice"));
            u.put("integral", u.i("integral") + points);
            message(uid, 1, "Your order " + sn + " is completed. You earned " + points + " V-Points.", sn);
        }
    }

    // ---- frequent routes ----

    Rec route(Req r, int uid, int id) {
        String name = r.s("routeName");
        List<Rec> pts = points(r);
        for (Rec p : pts)
            p.with("destinationLnt", Double.valueOf(p.s("destinationLnt")), "destinationLat", Double.valueOf(p.s("destinationLat")));
        Rec s = pts.get(0);
        return rec("type", id, "userId", uid, "routeName", name, "starting", s.get("destination"),
                "startingAddress", s.get("destinationAddress"), "startingLnt", s.get("destinationLnt"),
                "startingLat", s.get("destinationLat"), "fullName", s.get("fullName"), "contactsPhone", s.get("contactsPhone"),
                "destinations", new ArrayList<>(pts.subList(1, pts.size())));
    }

    Rec ownRoute(Req r) {
        int uid = user(r).i("userId"), id = r.i("type");
        return routes.stream().filter(x -> x.i("type") == id && x.i("userId") == uid).findFirst()
                .orElseThrow(() -> new Fail(400, "Route not found"));
    }

    Object addUserMyRoute(Req r) {
        // The id is taken as seq + 1 before the increment, so a Fail inside route leaves the
        // counter unchanged.
        Rec x = route(r, user(r).i("userId"), seq + 1);
        seq++;
        routes.add(x);
        return rec("type", x.i("type"));
    }

    Object updateUserMyRoute(Req r) {
        Rec old = ownRoute(r);
        // Replaces the route in place, keeping its id, owner and position in the list.
        routes.set(routes.indexOf(old), route(r, old.i("userId"), old.i("type")));
        return new Rec();
    }

    // ---- recharges, ledgers, points ----

    Object rechargeMoney(Req r) {
        Rec u = user(r);
        int amount = r.i("money"), extra = r.i("bonusMoney"), payType = r.i("payType");
        // The amount and bonus must match one catalogue package exactly. Only pay types 3 and 4
        // are accepted.
        if (objects(cat.getAsJsonArray("recharges")).stream()
                .noneMatch(p -> p.get("money").getAsInt() == amount && p.get("bonusMoney").getAsInt() == extra))
            throw new Fail(400, "Unknown top-up package");
        if (payType != 3 && payType != 4) throw new Fail(400, "Unsupported payment method");
        String sn = "RC" + (++seq);
        recharges.add(rec("rechargeSn", sn, "userId", u.i("userId"), "money", amount, "bonusMoney", extra, "payType", payType,
                "source", r.opt("source"), "paid", false, "addTime", now()));
        // what the payment SDKs are handed; nothing here ever confirms the payment
        return rec("orderSn", sn, "body", "recharge=" + sn, "appid", "stub", "partnerid", "stub", "prepayid", sn,
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", md5(sn));
    }

    /** Test hook: a test's own call confirms a recharge; credits balance and package bonus once. */
    void payRecharge(String sn) {
        // Only an unpaid recharge is matched, so confirming the same number twice throws and
        // credits nothing.
        Rec c = recharges.stream().filter(x -> x.s("rechargeSn").equals(sn) && !(Boolean) x.get("paid")).findFirst()
                .orElseThrow(() -> new IllegalStateException("no unpaid recharge " + sn));
        Rec u = users.get(c.i("userId"));
        c.put("paid", true);
        // The top-up is logged as type 1 in the cash ledger. The package's bonusMoney goes to the
        // bonus balance as a type 10 credit.
        u.put("balance", money(u.d("balance") + c.i("money")));
        cashLog.add(rec("userId", u.i("userId"), "type", 1, "add_time", now(), "money", (double) c.i("money"), "orderSn", sn, "title", "Recharge"));
        if (c.i("bonusMoney") > 0) bonus(u, 10, c.i("bonusMoney"), sn, "Recharge bonus");
    }

    /** Changes the user's bonus by amount and logs it (type 10 in, 9 out; money shown positive). */
    void bonus(Rec u, int type, double amount, String sn, String title) {
        // Amount is signed. For example, −20 lowers the bonus by 20 and is logged as 20 with type
        // 9, so the ledger's type says the direction.
        u.put("bonus", money(u.d("bonus") + amount));
        bonusLog.add(rec("userId", u.i("userId"), "type", type, "add_time", now(), "money", money(Math.abs(amount)),
                "orderSn", sn, "title", title));
    }

    List<Rec> ledger(List<Rec> log, Req r) {
        // The request's type picks the direction: for the bonus log, 9 is spent and 10 is
        // received; the cash log here only has type 1.
        int uid = user(r).i("userId"), type = r.i("type");
        return log.stream().filter(x -> x.i("userId") == uid && x.i("type") == type).collect(Collectors.toList());
    }

    Object updateUserbonus(Req r) {
        Rec u = user(r);
        int integral = (int) r.d("integral");
        double bonus = r.d("bonus");
        // The points and bonus must match a catalogue rule, with the bonus compared to within
        // 0.001. The points are checked against the balance before anything changes.
        if (objects(cat.getAsJsonArray("pointRules")).stream().noneMatch(x -> x.get("integral").getAsInt() == integral
                && Math.abs(x.get("bonus").getAsDouble() - bonus) < 0.001)) throw new Fail(400, "No such redemption rule");
        if (u.i("integral") < integral) throw new Fail(400, "Not enough points");
        u.put("integral", u.i("integral") - integral);
        bonus(u, 10, bonus, "", "Points redemption");
        return new Rec();
    }

    /** Level from the count of finished orders (states 5, 6) against the tiers' minOrders. */
    Object userMyMembers(Req r) {
        int uid = user(r).i("userId");
        // Finished orders are counted as states 5 and 6, that is, completed or rated.
        int n = (int) orders.stream().filter(o -> o.i("userId") == uid && o.i("orderState") >= 5).count();
        List<JsonObject> tiers = objects(cat.getAsJsonArray("members"));
        int level = 1;
        // The level is the last tier whose minOrders is reached, and it stays 1 when none is. For
        // example, with tiers 0, 5 and 20 and n = 7, the level is 2 and the difference is 20 − 7 =
        // 13. With n = 25 the level is 3 and the difference is 0.
        for (int i = 0; i < tiers.size(); i++) if (n >= tiers.get(i).get("minOrders").getAsInt()) level = i + 1;
        int diff = level < tiers.size() ? tiers.get(level).get("minOrders").getAsInt() - n : 0;
        return rec("myLevel", level, "difference", diff, "orderNum", n, "menbers", cat.get("members"));
    }

    // ---- drivers ----

    JsonObject driver(String phone) {
        // Gives null for an unknown phone; insertUserDriver uses that to refuse such a phone.
        return objects(cat.getAsJsonArray("drivers")).stream().filter(d -> d.get("phone").getAsString().equals(phone))
                .findFirst().orElse(null);
    }

    /** Favourite drivers grouped by vehicle type; all on page 1 (the client appends pages). */
    Object myUserDriver(Req r) {
        Map<String, List<Rec>> groups = new LinkedHashMap<>();
        List<Rec> mine = where(favourites, "userId", user(r).get("userId"));
        // Any page after the first gives an empty list, so a client that appends pages sees every
        // favourite once.
        for (Rec f : r.page() == 1 ? mine : new ArrayList<Rec>()) {
            JsonObject d = driver(f.s("driverPhone"));
            // Groups appear in the order of the first favourite of each vehicle type. The portrait
            // path is prefixed with the request's imageBase.
            groups.computeIfAbsent(d.get("vehicleTypeName").getAsString(), k -> new ArrayList<>()).add(rec("id", f.get("id"),
                    "portrait", r.imageBase + d.get("portrait").getAsString(), "lastName", d.get("lastName").getAsString(),
                    "plateNumber", d.get("plateNumber").getAsString(), "driverState", d.get("driverState").getAsInt()));
        }
        List<Rec> out = new ArrayList<>();
        groups.forEach((k, v) -> out.add(rec("vehicleTypeName", k, "drivers", v)));
        return out;
    }

    Object insertUserDriver(Req r) {
        int uid = user(r).i("userId");
        String phone = r.s("driverPhone");
        if (driver(phone) == null) throw new Fail(400, "No driver with this phone number");
        // Adding the same driver twice for one user is refused; each entry gets its own id from
        // seq.
        if (favourites.stream().anyMatch(f -> f.i("userId") == uid && f.s("driverPhone").equals(phone)))
            throw new Fail(400, "This driver is already in your list");
        favourites.add(rec("id", ++seq, "userId", uid, "driverPhone", phone));
        return new Rec();
    }

    Object delUserDriver(Req r) {
        int id = r.i("id");
        // Removes by the favourite's own id, not the driver's phone, and fails when nothing
        // matched.
        if (!favourites.removeIf(f -> f.i("id") == id)) throw new Fail(400, "Driver not found in your list");
        return new Rec();
    }

    // ---- messages, FAQ, about ----

    void message(int uid, int type, String content, String sn) {
        // New messages start unread (isView 0). sn is null for messages that are not about an
        // order.
        messages.add(rec("messageId", ++seq, "userId", uid, "type", type, "content", content, "addTime", now(), "isView", 0,
                "orderSn", sn));
    }

    /** type 1 order notices, any other type system messages; order_state is the order's current state. */
    Object orderComplainList(Req r) {
        int uid = user(r).i("userId"), type = r.i("type");
        List<Rec> out = new ArrayList<>();
        // Type 1 selects order notices; any other value selects every non-order message, since the
        // two sides compare as booleans.
        for (Rec m : page(messages.stream().filter(m -> m.i("userId") == uid && (m.i("type") == 1) == (type == 1))
                .collect(Collectors.toList()), r.page(), true)) {
            Rec o = m.get("orderSn") == null ? null : order(m.s("orderSn"));
            // A copy is returned, so adding order_state does not change the stored message. A
            // missing order gives 0.
            Rec c = new Rec();
            c.putAll(m);
            out.add(c.with("order_state", o == null ? 0 : o.i("orderState")));
        }
        return out;
    }

    /** FAQ of a category in catalogue order, 10 a page; all of them if the category has none. */
    Object customerCenter(Req r) {
        // An absent type counts as 0. A category with no entries falls back to the whole FAQ,
        // paged in catalogue order.
        int type = r.opt("type") == null ? 0 : r.i("type");
        List<JsonObject> all = objects(cat.getAsJsonArray("faq"));
        List<JsonObject> l = all.stream().filter(f -> f.get("type").getAsInt() == type).collect(Collectors.toList());
        return page(l.isEmpty() ? all : l, r.page(), false);
    }

    Object findAboutUs(Req r) {
        // The deep copy keeps the catalogue unchanged, so repeated calls do not stack the
        // imageBase prefix on apkUrl.
        JsonObject a = cat.getAsJsonObject("aboutUs").deepCopy();
        a.addProperty("apkUrl", r.imageBase + a.get("apkUrl").getAsString());
        return a;
    }
}
